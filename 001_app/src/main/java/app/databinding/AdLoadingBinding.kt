/*
 * Inflates ad_loading and wraps its root ConstraintLayout, which is public as rootView as well as
 * through getRoot; the one-argument inflate uses no parent and no attaching.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.brilaro.aifaceswap.R

/** Binding of ad_loading, shown while home's interstitial loads. */
class AdLoadingBinding private constructor(val rootView: ConstraintLayout) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AdLoadingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AdLoadingBinding {
            // The root is added to parent by hand only when attachToParent is set; with a null
            // parent it stays detached.
            val root = inflater.inflate(R.layout.ad_loading, parent, false) as ConstraintLayout
            if (attachToParent) parent?.addView(root)
            return AdLoadingBinding(root)
        }
    }
}
