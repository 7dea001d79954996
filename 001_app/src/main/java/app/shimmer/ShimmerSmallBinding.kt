package app.shimmer

import android.view.View
import androidx.viewbinding.ViewBinding
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeChangingFragment
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * The shimmer placeholder shown while a native ad loads (the included shimmer layouts of the age,
 * sub-template and home screens).
 */
class ShimmerSmallBinding private constructor(private val rootView: ShimmerFrameLayout) : ViewBinding {

    override fun getRoot(): ShimmerFrameLayout = rootView

    /** The root, as the sub-template screen names it. */
    val rootLayout: ShimmerFrameLayout get() = rootView

    /** The root, as the age screen names it. */
    val shimmerContainer: ShimmerFrameLayout get() = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View) = ShimmerSmallBinding(rootView as ShimmerFrameLayout)
    }
}

/** A tapped item of the age list; kind 3 hands its position to the age screen. */
class AgeItemClickListener(private val target: Any, private val kind: Int) : (Int) -> Unit {
    override fun invoke(position: Int) {
        if (kind == 3) {
            (target as AgeChangingFragment).onAgeItemClicked(position)
        }
    }
}
