/*
 * Binds the template list screen: inflate builds the layout detached and optionally adds it to the
 * parent, and bind looks up the progress bar, back button, list and category title in that order
 * before building the binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R

/** Binding of fragment_template (TemplateFragment); [billingClient] is its progress bar. */
class FragmentTemplateBinding private constructor(
    private val rootView: ConstraintLayout,
    val billingClient: ProgressBar,
    val icBack: AppCompatImageView,
    val rvTemplates: RecyclerView,
    val tvCategoryName: AppCompatTextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentTemplateBinding {
            val root = inflater.inflate(R.layout.fragment_template, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentTemplateBinding {
            // The first lookup is R.id.progressBar, whose view becomes the billingClient field; id
            // tracks each lookup so the exception names the first missing view, e.g. a layout
            // without rvTemplates fails with id set to R.id.rvTemplates.
            var id = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id)
            if (progressBar != null) {
                id = R.id.icBack
                val icBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (icBack != null) {
                    id = R.id.rvTemplates
                    val rvTemplates = ViewBindings.findChildViewById<RecyclerView>(view, id)
                    if (rvTemplates != null) {
                        id = R.id.tvCategoryName
                        val tvCategoryName = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (tvCategoryName != null) {
                            // All four children are non-null here; casting the root throws
                            // ClassCastException if fragment_template's root is not a
                            // ConstraintLayout.
                            return FragmentTemplateBinding(view as ConstraintLayout, progressBar, icBack, rvTemplates, tvCategoryName)
                        }
                    }
                }
            }
            // Reached only after a null lookup; because the ifs are nested, views after the
            // missing one are never checked.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
