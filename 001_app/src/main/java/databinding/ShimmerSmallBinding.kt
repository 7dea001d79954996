package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * The shimmer placeholder shown while an ad loads (layouts shimmer_small / shimmer_full). Also
 * carries the font state that a merged text-appearance callback keeps with it.
 */
class ShimmerSmallBinding private constructor(private val rootView: ShimmerFrameLayout) : ViewBinding {
    @JvmField var fontState: Any? = null

    override fun getRoot(): ShimmerFrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View) = ShimmerSmallBinding(rootView as ShimmerFrameLayout)
    }
}
