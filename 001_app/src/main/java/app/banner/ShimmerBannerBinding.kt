package app.banner

import android.view.View
import androidx.viewbinding.ViewBinding
import com.facebook.shimmer.ShimmerFrameLayout

/** Binding of the banner placeholder (layout home_shimmer_banner), bound on its included view. */
class ShimmerBannerBinding private constructor(private val rootView: ShimmerFrameLayout) : ViewBinding {

    override fun getRoot(): ShimmerFrameLayout = rootView

    /** The same view as [getRoot]. */
    val rootLayout: ShimmerFrameLayout get() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ShimmerBannerBinding = ShimmerBannerBinding(view as ShimmerFrameLayout)
    }
}
