/*
 * Inflates one of three native ad layouts and keeps its call-to-action button and ad badge. The
 * three public factories differ only in the layout they pass to the shared inflate.
 */
package adbinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.brilaro.aifaceswap.R
import com.google.android.gms.ads.nativead.NativeAdView

/** View binding of the splash native ad layouts: full (with media), small, and default. */
class NativeAdBinding private constructor(
    private val rootView: NativeAdView,
    val callToAction: Button,
    val adBadge: TextView,
) : ViewBinding {

    override fun getRoot(): NativeAdView = rootView

    companion object {
        private fun inflate(inflater: LayoutInflater, layout: Int): NativeAdBinding {
            // This inflates with no parent, so the root comes back unattached. Each of these
            // layouts must have a NativeAdView as its root, or the cast throws.
            val root = inflater.inflate(layout, null, false) as NativeAdView
            return NativeAdBinding(root, root.findViewById(R.id.ad_call_to_action), root.findViewById(R.id.adBadge))
        }

        @JvmStatic fun inflateFull(inflater: LayoutInflater) = inflate(inflater, R.layout.native_ad_full)
        @JvmStatic fun inflateSmall(inflater: LayoutInflater) = inflate(inflater, R.layout.native_ad_small)
        @JvmStatic fun inflateDefault(inflater: LayoutInflater) = inflate(inflater, R.layout.native_ad_default)
    }
}
