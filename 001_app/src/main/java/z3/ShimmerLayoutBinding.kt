package z3

import android.view.View
import androidx.viewbinding.ViewBinding
import com.facebook.shimmer.ShimmerFrameLayout

/** Binding of the native-ad placeholder (layout home_shimmer_native), bound on its included view. */
class ShimmerLayoutBinding private constructor(private val rootView: ShimmerFrameLayout) : ViewBinding {

    override fun getRoot(): ShimmerFrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ShimmerLayoutBinding = ShimmerLayoutBinding(view as ShimmerFrameLayout)
    }
}
