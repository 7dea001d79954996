package app.toolbar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R

/**
 * View binding of the age screen's title bar (R.id.toolbar): back button, title and the action
 * text that opens the preview. The result observer calls that action text the tip.
 */
class ToolbarBinding private constructor(
    private val rootView: View,
    val backButton: ImageView,
    val titleText: TextView,
    val actionText: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    val tipText: TextView get() = actionText

    companion object {
        @JvmStatic
        fun bind(rootView: View): ToolbarBinding {
            var id = R.id.backButton
            run {
                val back = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.titleText
                val title = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.actionText
                val action = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                return ToolbarBinding(rootView, back, title, action)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
