/*
 * Binds the small shimmer layout by casting the given view to its root; nothing is inflated and no
 * child view is looked up.
 */
package shimmer

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The small shimmer shown until a native ad loads. */
class ShimmerSmallBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ShimmerSmallBinding = ShimmerSmallBinding(view as ConstraintLayout)
    }
}
