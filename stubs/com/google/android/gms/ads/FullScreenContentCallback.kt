// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the events of a shown full-screen ad; the app extends it.
package com.google.android.gms.ads

/** Full-screen ad events; every method does nothing unless overridden. */
abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}
