/*
 * Looks up the gender changer screen's views by id and holds them as a typed binding, failing at
 * once when any required view is missing. inflate builds the layout and passes its root to bind.
 * bind finds each child in a fixed order and wraps the included shimmer view in its own binding.
 */
package viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R
import com.google.android.material.card.MaterialCardView
import databinding.ShimmerBinding

/**
 * View binding of the gender changer screen (R.layout.fragment_gender_changer). The result handler
 * shows the save button under the name advertiserView.
 */
class FragmentGenderChangerBinding private constructor(
    private val rootView: ConstraintLayout,
    val btnBack: View,
    val btnSave: View,
    val femaleCard: MaterialCardView,
    val maleCard: MaterialCardView,
    val originalCard: MaterialCardView,
    val ivOriginal: ImageView,
    val ivTemplate: ImageView,
    val frameLayout: FrameLayout,
    val shimmerLayout: ShimmerBinding,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /**
     * The same view as btnSave, not a separate one.
     */
    val advertiserView: View get() = btnSave

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentGenderChangerBinding {
            // Inflated unattached so that the returned view is the layout's own root rather than
            // the parent. It is added by hand only when asked, and bind then works on that root.
            val root = inflater.inflate(R.layout.fragment_gender_changer, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentGenderChangerBinding {
            // id always holds the id being looked up, so after a miss it names the view that was
            // not found.
            var id = R.id.btnBack
            run {
                // Each return@run leaves the block at the first missing view and falls through to
                // the throw below.
                val btnBack = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                id = R.id.btnSave
                val btnSave = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                id = R.id.femaleCard
                val femaleCard = ViewBindings.findChildViewById<MaterialCardView>(rootView, id) ?: return@run
                id = R.id.maleCard
                val maleCard = ViewBindings.findChildViewById<MaterialCardView>(rootView, id) ?: return@run
                id = R.id.originalCard
                val originalCard = ViewBindings.findChildViewById<MaterialCardView>(rootView, id) ?: return@run
                id = R.id.ivOriginal
                val ivOriginal = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.ivTemplate
                val ivTemplate = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.frameLayout
                val frameLayout = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@run
                id = R.id.shimmerLayout
                // The included shimmer layout is found as a plain view and wrapped by
                // ShimmerBinding.bind.
                val shimmer = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                return FragmentGenderChangerBinding(
                    rootView as ConstraintLayout, btnBack, btnSave, femaleCard, maleCard, originalCard,
                    ivOriginal, ivTemplate, frameLayout, ShimmerBinding.bind(shimmer),
                )
            }
            // Reached only when a lookup failed. For example, a layout without btnSave stops at
            // that lookup and reports btnSave's resource name.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
