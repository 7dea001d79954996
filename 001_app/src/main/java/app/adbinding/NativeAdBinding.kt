/*
 * Inflates the processing dialog's large native ad layout and exposes its root, which must be a
 * NativeAdView, as a ViewBinding.
 */
package app.adbinding

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.brilaro.aifaceswap.R
import com.google.android.gms.ads.nativead.NativeAdView

/** The processing dialog's large native ad layout (native_in_large_ad_layout). */
class NativeAdBinding private constructor(val rootView: NativeAdView) : ViewBinding {
    override fun getRoot(): NativeAdView = rootView

    companion object {
        /**
         * The layout is inflated with no parent, so the root is detached until a caller adds it
         * somewhere.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NativeAdBinding =
            NativeAdBinding(inflater.inflate(R.layout.native_in_large_ad_layout, null, false) as NativeAdView)
    }
}
