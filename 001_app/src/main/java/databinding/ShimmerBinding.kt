package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.facebook.shimmer.ShimmerFrameLayout

/** View binding of the shimmer placeholder shown while an ad loads (R.id.shimmerLayout). */
class ShimmerBinding private constructor(private val rootView: ShimmerFrameLayout) : ViewBinding {

    override fun getRoot(): ShimmerFrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): ShimmerBinding = ShimmerBinding(rootView as ShimmerFrameLayout)
    }
}
