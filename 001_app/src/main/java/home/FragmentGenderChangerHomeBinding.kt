/*
 * Inflates or binds the gender changer home layout into five typed child views. inflate inflates
 * the layout unattached, adds the root to the parent when asked and a parent exists, then hands
 * the root to bind. bind looks each id up in turn and stops at the first view it cannot find. The
 * shimmer child is wrapped in its own binding through ShimmerBinding.bind.
 */
package home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R
import databinding.ShimmerBinding
import eightbitlab.com.blurview.BlurView

/**
 * View binding of the gender changer home screen (R.layout.fragment_gender_changer_home, the
 * layout app.billing2.BillingManager also binds). Its pick button is the layout's use button
 * (btnUseTemplate), and the photo helpers call its blur view subscriptionIds.
 */
class FragmentGenderChangerHomeBinding private constructor(
    private val rootView: ConstraintLayout,
    val btnBack: View,
    val btnSave: View,
    val frameLayout: FrameLayout,
    val shimmerLayout: ShimmerBinding,
    val subscriptionIds: BlurView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentGenderChangerHomeBinding {
            // Passing the parent but false gives the root the parent's layout params while still
            // returning the layout's own root rather than the parent.
            val root = inflater.inflate(R.layout.fragment_gender_changer_home, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentGenderChangerHomeBinding {
            // id is set before each lookup, so after an early return from run it holds the id that
            // was not found; for example, a layout without blurView reports that id's resource
            // name.
            var id = R.id.btnBack
            run {
                val btnBack = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                id = R.id.btnUseTemplate
                val btnSave = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                id = R.id.frameLayout
                val frameLayout = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@run
                id = R.id.shimmerLayout
                val shimmer = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                id = R.id.blurView
                val blurView = ViewBindings.findChildViewById<BlurView>(rootView, id) ?: return@run
                // The root is cast to ConstraintLayout, so a layout with a different root type
                // fails here with a ClassCastException, not the missing-view exception.
                return FragmentGenderChangerHomeBinding(
                    rootView as ConstraintLayout, btnBack, btnSave, frameLayout, ShimmerBinding.bind(shimmer), blurView,
                )
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
