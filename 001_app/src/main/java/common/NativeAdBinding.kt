/*
 * Wraps the native ad layout so callers get its NativeAdView root. Both inflate overloads go
 * through bind, which casts the root and throws ClassCastException if the layout's root is another
 * type.
 */
package common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.brilaro.aifaceswap.R
import com.google.android.gms.ads.nativead.NativeAdView

/** View binding of the native ad shown on the age and gender screens (R.layout.native_ad_agegender). */
class NativeAdBinding private constructor(private val rootView: NativeAdView) : ViewBinding {

    override fun getRoot(): NativeAdView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NativeAdBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NativeAdBinding {
            // Inflates unattached and adds the view by hand below; with a null parent, the attach
            // flag does nothing.
            val root = inflater.inflate(R.layout.native_ad_agegender, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): NativeAdBinding = NativeAdBinding(rootView as NativeAdView)
    }
}
