// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// an interstitial ad. Every load succeeds with a placeholder ad; show() reports shown, impression,
// then dismissal.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.FullScreenPresenter

/** A loaded interstitial ad for [adUnitId]. */
class InterstitialAd private constructor(val adUnitId: String) {

    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        FullScreenPresenter.show({ fullScreenContentCallback })
    }

    companion object {
        /** Answers [loadCallback] on the main looper with a placeholder ad. */
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            FullScreenPresenter.answerLoad(loadCallback, InterstitialAd(adUnitId))
        }
    }
}
