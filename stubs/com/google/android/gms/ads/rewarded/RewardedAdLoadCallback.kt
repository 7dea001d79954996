// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the result of a rewarded load; the app extends it.
package com.google.android.gms.ads.rewarded

import com.google.android.gms.ads.AdLoadCallback

/** Receives the loaded rewarded ad or the load error. */
abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()
