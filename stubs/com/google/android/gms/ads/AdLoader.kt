// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the native ad loader. Every load succeeds on the main looper with a PlaceholderNativeAd.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.PlaceholderNativeAd

class AdLoader private constructor(
    private val nativeAdListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?,
) {
    /** True from loadAd until the answer is delivered. */
    var isLoading: Boolean = false
        private set

    /** Hands a placeholder native ad to the native listener on the main looper. */
    fun loadAd(adRequest: AdRequest) {
        isLoading = true
        FullScreenPresenter.mainHandler.post {
            isLoading = false
            nativeAdListener?.onNativeAdLoaded(PlaceholderNativeAd(adListener))
        }
    }

    class Builder(context: Context, adUnitId: String) {
        private var nativeAdListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder {
            nativeAdListener = listener
            return this
        }

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        fun build(): AdLoader = AdLoader(nativeAdListener, adListener)
    }
}
