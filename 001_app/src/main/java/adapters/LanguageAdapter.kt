/*
 * Lists languages in a RecyclerView and keeps the tapped one checked. setLanguages fills the list,
 * and each bind draws a row's flag, name, radio button and background from its model. A tap
 * updates the models' isChecked flags, redraws every row and reports the tapped language.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.language.model.LanguageModel

/**
 * The language list: one row per language with its flag and a check mark on the chosen one. A tap
 * moves the check mark to that row and hands its LanguageModel to [onLanguageSelected].
 */
class LanguageAdapter(private val onLanguageSelected: (Any?) -> Unit) :
    RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    private val languages = ArrayList<LanguageModel>()

    /** Replaces the shown list. */
    fun setLanguages(list: List<LanguageModel?>) {
        languages.clear()
        // Null entries are dropped, so the item count can be smaller than the size of the list
        // given.
        list.filterNotNullTo(languages)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = languages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder =
        LanguageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]
        holder.flag.setImageResource(language.flagDrawable)
        holder.name.setText(language.name)
        holder.check.isChecked = language.isChecked
        holder.itemView.setBackgroundResource(
            if (language.isChecked) R.drawable.language_item_selected_bg else R.drawable.language_item_bg
        )
        holder.itemView.setOnClickListener {
            // This compares by identity, so only the tapped model ends up checked, even when
            // another model is equal to it.
            languages.forEach { it.isChecked = it === language }
            notifyDataSetChanged()
            // The callback gets the same model object that is now marked as checked in the list.
            onLanguageSelected(language)
        }
    }

    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val flag: ImageView = view.findViewById(R.id.ivFlag)
        val name: TextView = view.findViewById(R.id.tvLanguage)
        val check: RadioButton = view.findViewById(R.id.rbLanguage)
    }
}
