/*
 * Binds the language screen: inflate creates the view tree, and bind finds the five required
 * children in a fixed order and builds the binding, wrapping the shimmer placeholder as a binding
 * of its own. Lookups stop at the first missing view, so each failure reports only one absent id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R
import z3.ShimmerLayoutBinding

/** Binding of fragment_language (LanguageFragment). */
class FragmentLanguageBinding private constructor(
    private val rootView: ConstraintLayout,
    val btnDone: AppCompatTextView,
    val frameLayout: FrameLayout,
    val icBack: AppCompatImageView,
    val rvLanguage: RecyclerView,
    val shimmerLayout: ShimmerLayoutBinding,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLanguageBinding {
            val root = inflater.inflate(R.layout.fragment_language, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentLanguageBinding {
            // id always holds the id being looked up, so when a lookup fails and control falls
            // through to the throw, the message names that view; for example, if icBack is absent,
            // id is R.id.icBack at the throw.
            var id = R.id.btnDone
            val btnDone = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (btnDone != null) {
                id = R.id.frameLayout
                val frameLayout = ViewBindings.findChildViewById<FrameLayout>(view, id)
                if (frameLayout != null) {
                    id = R.id.icBack
                    val icBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                    if (icBack != null) {
                        id = R.id.rvLanguage
                        val rvLanguage = ViewBindings.findChildViewById<RecyclerView>(view, id)
                        if (rvLanguage != null) {
                            id = R.id.shimmerLayout
                            // The shimmer child is found as a plain View and handed to
                            // ShimmerLayoutBinding.bind, which wraps it for the shimmerLayout
                            // field.
                            val shimmer = ViewBindings.findChildViewById<View>(view, id)
                            if (shimmer != null) {
                                return FragmentLanguageBinding(
                                    view as ConstraintLayout, btnDone, frameLayout, icBack, rvLanguage,
                                    ShimmerLayoutBinding.bind(shimmer)
                                )
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null; getResourceName turns the id into a
            // readable name for the message.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
