// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// an app-open ad. Every load succeeds with a placeholder ad; show() reports shown, impression,
// then dismissal.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.FullScreenPresenter

/** A loaded app-open ad for [adUnitId]. */
class AppOpenAd private constructor(val adUnitId: String) {

    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        FullScreenPresenter.show({ fullScreenContentCallback })
    }

    /** Receives the loaded app-open ad or the load error; the app extends it. */
    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        /** Answers [loadCallback] on the main looper with a placeholder ad. */
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: AppOpenAdLoadCallback) {
            FullScreenPresenter.answerLoad(loadCallback, AppOpenAd(adUnitId))
        }
    }
}
