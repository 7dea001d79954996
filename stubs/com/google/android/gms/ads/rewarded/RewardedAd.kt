// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// a rewarded ad. Every load succeeds with a placeholder ad; show() reports shown and impression,
// grants the reward, then reports dismissal.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.FullScreenPresenter
import com.google.android.gms.ads.OnUserEarnedRewardListener

/** A loaded rewarded ad for [adUnitId]; its reward is one item of type "reward". */
class RewardedAd private constructor(val adUnitId: String) {

    var fullScreenContentCallback: FullScreenContentCallback? = null

    val rewardItem: RewardItem = PlainReward(1, "reward")

    /** Shows the ad; [listener] hears the reward before the ad is dismissed. */
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        FullScreenPresenter.show({ fullScreenContentCallback }) { listener.onUserEarnedReward(rewardItem) }
    }

    private class PlainReward(override val amount: Int, override val type: String) : RewardItem

    companion object {
        /** Answers [loadCallback] on the main looper with a placeholder ad. */
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            FullScreenPresenter.answerLoad(loadCallback, RewardedAd(adUnitId))
        }
    }
}
