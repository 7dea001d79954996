// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the listener of banner and native ad events; the app extends it.
package com.google.android.gms.ads

/** Banner and native ad events; every method does nothing unless overridden. */
abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}
