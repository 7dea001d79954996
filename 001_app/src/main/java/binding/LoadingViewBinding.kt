/*
 * Inflates loading_view with no parent and wraps its root; a root that is not a ConstraintLayout
 * makes inflate throw ClassCastException.
 */
package binding

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.brilaro.aifaceswap.R

/** View binding of loading_view, the full-screen "loading ad" view. */
class LoadingViewBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            LoadingViewBinding(inflater.inflate(R.layout.loading_view, null, false) as ConstraintLayout)
    }
}
