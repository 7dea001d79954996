package ads.fullscreen

import android.os.CountDownTimer
import ads.util.AdUtils
import app.rewardad.AdHost
import app.rewardad.RewardAdManager
import utils.ViewAnimator

/**
 * Watches a rewarded ad load under the loading dialog: the dialog closes once the load has
 * answered; after 15 s without an answer it closes and the request reports onTimeout.
 */
class ValidationTimer(private val host: AdHost, private val onTimeout: () -> Unit) : CountDownTimer(15000L, 250L) {
    override fun onTick(millisUntilFinished: Long) {
        if (!AdUtils.isAdRequestInProgress) {
            cancel()
            ViewAnimator.loadingDialog?.dismiss()
        }
    }

    override fun onFinish() {
        ViewAnimator.loadingDialog?.dismiss()
        if (AdUtils.isAdRequestInProgress && RewardAdManager.loadedAd == null) onTimeout()
    }
}
