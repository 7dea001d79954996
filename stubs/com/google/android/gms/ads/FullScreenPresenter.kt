// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// what the stand-in's full-screen ads share: answers come later on the main looper, as the SDK's do.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

/** Posts load results and show events of the stand-in's full-screen ads to the main looper. */
internal object FullScreenPresenter {

    val mainHandler = Handler(Looper.getMainLooper())

    /** Answers a load with [ad] on the main looper: every load succeeds. */
    fun <AdT> answerLoad(callback: AdLoadCallback<AdT>, ad: AdT) {
        mainHandler.post { callback.onAdLoaded(ad) }
    }

    /**
     * Shows a full-screen ad: reports it shown and its impression, runs [onShown] (the reward of
     * a rewarded ad), then reports it dismissed in a later message. The callback is read when
     * each event is sent, so one set just after show() still hears them.
     */
    fun show(callback: () -> FullScreenContentCallback?, onShown: (() -> Unit)? = null) {
        mainHandler.post {
            callback()?.onAdShowedFullScreenContent()
            callback()?.onAdImpression()
            onShown?.invoke()
            mainHandler.post { callback()?.onAdDismissedFullScreenContent() }
        }
    }
}
