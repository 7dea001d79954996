// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the plain native ad every stand-in load answers: headline, body and call-to-action words, a
// plain grey icon and a plain grey 16:9 main image.
package com.google.android.gms.ads.nativead

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.google.android.gms.ads.AdListener

/** A placeholder native ad; its impression goes to [adListener] once, when first shown. */
internal class PlaceholderNativeAd(private var adListener: AdListener?) : NativeAd() {

    override val headline: String? = "Sample ad"
    override val body: String? = "This is a plain sample ad."
    override val callToAction: String? = "Open"
    override val icon: Image? = PlainImage(GradientDrawable().apply {
        setColor(Color.GRAY)
        setSize(ICON_SIZE, ICON_SIZE)
    })
    override val advertiser: String? = null
    override val starRating: Double? = null
    override val mediaContent: MediaContent? = PlainMedia(ColorDrawable(Color.LTGRAY))

    private var impressionRecorded = false

    override fun recordImpression() {
        if (impressionRecorded) return
        impressionRecorded = true
        adListener?.onAdImpression()
    }

    override fun destroy() {
        adListener = null
    }

    private class PlainImage(override val drawable: Drawable?) : Image()

    private class PlainMedia(override val mainImage: Drawable?) : MediaContent {
        override val aspectRatio: Float = 16f / 9f
    }

    private companion object {
        const val ICON_SIZE = 96
    }
}
