/*
 * Wraps an already-inflated shimmer view as a ViewBinding; bind casts the view to
 * ConstraintLayout, throwing ClassCastException for any other root type, and getRoot returns that
 * same view.
 */
package common

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The shimmer shown where the adaptive banner will go. */
class BannerShimmerBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): BannerShimmerBinding = BannerShimmerBinding(view as ConstraintLayout)
    }
}
