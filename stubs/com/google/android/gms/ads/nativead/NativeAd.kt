// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// a native ad and its assets. The ads the stand-in loads are PlaceholderNativeAd.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable

/** A loaded native ad: its text assets, icon and media; absent assets are null. */
abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val icon: Image?
    abstract val advertiser: String?
    abstract val starRating: Double?
    abstract val mediaContent: MediaContent?

    abstract fun destroy()

    /** Called by NativeAdView.setNativeAd when the ad is put on screen. */
    internal open fun recordImpression() {}

    /** An image asset. */
    abstract class Image {
        abstract val drawable: Drawable?
    }

    /** Hears each native ad an AdLoader loads. */
    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
