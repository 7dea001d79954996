/*
 * Inflates the result screen's native ad layout with no parent and keeps its root, which is
 * returned unattached; the layout's root must be a NativeAdView, or the cast in inflate throws.
 */
package adlayout

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.brilaro.aifaceswap.R
import com.google.android.gms.ads.nativead.NativeAdView

/** The result screen's native ad layout (native_ad_new_media_inside). */
class NativeAdMediaInsideBinding private constructor(private val rootView: NativeAdView) : ViewBinding {
    override fun getRoot(): NativeAdView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NativeAdMediaInsideBinding =
            NativeAdMediaInsideBinding(inflater.inflate(R.layout.native_ad_new_media_inside, null, false) as NativeAdView)
    }
}
