package app.ixbeno.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ixbeno.model.AgeItem
import com.brilaro.aifaceswap.R
import com.google.android.material.card.MaterialCardView

/**
 * The horizontal age list: each item shows its picture and label, the selected one with a stroke.
 * A tap hands the item's position to [onItemClick].
 */
class AgeAdapter(private val items: List<AgeItem>) : RecyclerView.Adapter<AgeAdapter.AgeViewHolder>() {

    /** The context is not needed to build the items; this form is kept for the list builder. */
    constructor(context: Context, items: List<AgeItem>) : this(items)

    var onItemClick: ((Int) -> Unit)? = null

    class AgeViewHolder(val card: MaterialCardView) : RecyclerView.ViewHolder(card) {
        val image: ImageView = card.findViewById(R.id.age_item_image)
        val label: TextView = card.findViewById(R.id.age_item_label)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgeViewHolder {
        val card = LayoutInflater.from(parent.context).inflate(R.layout.item_age, parent, false) as MaterialCardView
        return AgeViewHolder(card)
    }

    override fun onBindViewHolder(holder: AgeViewHolder, position: Int) {
        val item = items[position]
        holder.image.setImageBitmap(item.bitmap)
        holder.label.text = item.label
        holder.card.strokeWidth = if (item.selected) STROKE_WIDTH else 0
        holder.card.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) onItemClick?.invoke(index)
        }
    }

    override fun getItemCount() = items.size

    private companion object {
        const val STROKE_WIDTH = 4
    }
}
