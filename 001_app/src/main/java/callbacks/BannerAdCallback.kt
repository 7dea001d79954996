package callbacks

import com.google.android.gms.ads.AdView

/** What a banner reports: the loaded view, the failure, and the ad's events. */
interface BannerAdCallback {
    fun onLoaded(adView: AdView?)
    fun onAdFailedToLoad()
    fun onFailed() = onAdFailedToLoad()
    fun onAdImpression() {}
    fun onAdOpened() {}
    fun onAdClicked() {}
    fun onAdClosed() {}
}
