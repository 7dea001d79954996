// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the layout root of a native ad: it holds the asset views the app registers and the shown ad.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.FullScreenPresenter

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var advertiserView: View? = null
    var starRatingView: View? = null
    var mediaView: MediaView? = null

    private var nativeAd: NativeAd? = null

    /** Registers [ad] as the shown ad; its impression is recorded on the main looper. */
    fun setNativeAd(ad: NativeAd) {
        nativeAd = ad
        FullScreenPresenter.mainHandler.post { ad.recordImpression() }
    }

    fun destroy() {
        nativeAd = null
    }
}
