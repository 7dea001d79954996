// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// hears the reward of a shown rewarded ad.
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
