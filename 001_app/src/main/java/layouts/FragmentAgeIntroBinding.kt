/*
 * Inflates or binds the age intro layout into four required child views, grouping the back view
 * and the label into the nested Toolbar holder. inflate inflates without attaching, adds the root
 * to a non-null parent when asked, and passes the root to bind. bind records the id it is looking
 * up, so the first missing view is named in the exception it throws.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R

/** View binding of the age intro screen (R.layout.fragment_age_intro). */
class FragmentAgeIntroBinding private constructor(
    private val rootView: ConstraintLayout,
    val toolbar: Toolbar,
    val chooseRel: View,
    val blurView: View,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The screen's title bar: its back button and its label. */
    class Toolbar(val toolbar: View, val toolbarLabel: TextView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAgeIntroBinding {
            val root = inflater.inflate(R.layout.fragment_age_intro, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentAgeIntroBinding {
            var id = R.id.toolbar
            run {
                val back = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                id = R.id.toolbarLabel
                val label = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.chooseRel
                val chooseRel = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                id = R.id.blurView
                val blurView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                // The root must be a ConstraintLayout; otherwise this cast throws a
                // ClassCastException instead of the missing-view exception.
                return FragmentAgeIntroBinding(rootView as ConstraintLayout, Toolbar(back, label), chooseRel, blurView)
            }
            // Reached only after a lookup returned null and run was left early; id then holds that
            // view's id, for example chooseRel when it is absent.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
