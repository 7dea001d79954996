/*
 * Binds an already-inflated item_intro_content view by looking up its heading and image children;
 * both are kept typed as Any, so callers must cast them before use.
 */
package app.bindings

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R

/** Binding of item_intro_content, an intro page's picture and heading. */
class IntroContentBinding private constructor(
    private val rootView: LinearLayout,
    val heading: Any,
    val image: Any,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): IntroContentBinding {
            // id always holds the child being looked up, so the thrown message names heading when
            // heading is missing, and image when only image is missing.
            var id = R.id.heading
            val heading = ViewBindings.findChildViewById<View>(view, id)
            if (heading != null) {
                id = R.id.image
                val image = ViewBindings.findChildViewById<View>(view, id)
                if (image != null) {
                    return IntroContentBinding(view as LinearLayout, heading, image)
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
