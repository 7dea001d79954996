package interstitial

import android.os.CountDownTimer
import app.ads.InterstitialController

/** Gives a fresh interstitial load eight seconds before the timeout task continues without it. */
class AdLoadTimer(
    private val controller: InterstitialController,
    private val timeoutTask: AdTimeoutAction,
) : CountDownTimer(8000L, 1000L) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        if (controller.pending === this) timeoutTask.run()
    }
}
