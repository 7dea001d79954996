/*
 * Inflates the ad_container layout and wraps its root ConstraintLayout, the binding's only view;
 * the one-argument inflate hands off to the three-argument one with no parent and no attaching.
 */
package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.brilaro.aifaceswap.R

/** Binding of ad_container, shown while the template screen's interstitial loads. */
class AdContainerBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The same view as the root. */
    val container: ConstraintLayout
        get() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AdContainerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AdContainerBinding {
            // Inflation itself never attaches; the root is added to parent only when
            // attachToParent is true, and a null parent then leaves it detached with no error.
            val root = inflater.inflate(R.layout.ad_container, parent, false) as ConstraintLayout
            if (attachToParent) parent?.addView(root)
            return AdContainerBinding(root)
        }
    }
}
