// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the result of a full-screen ad load; the format callbacks the app extends derive from it.
package com.google.android.gms.ads

/** Receives the loaded ad or the load error. */
abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
