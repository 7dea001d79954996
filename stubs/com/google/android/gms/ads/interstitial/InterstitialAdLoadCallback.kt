// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the result of an interstitial load; the app extends it.
package com.google.android.gms.ads.interstitial

import com.google.android.gms.ads.AdLoadCallback

/** Receives the loaded interstitial or the load error. */
abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
