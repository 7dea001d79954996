// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded

/** A reward: how many of which item. */
interface RewardItem {
    val amount: Int
    val type: String
}
