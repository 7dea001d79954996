package app.ads2

import android.os.CountDownTimer

/**
 * While the welcome-back dialog waits for an app-open ad that is loading: every second it tries
 * to show the ad; at the end the dialog closes without one.
 */
class AppOpenCountdownTimer(
    private val manager: AppOpenAdManager,
    private val adLoading: Boolean,
) : CountDownTimer(10000L, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        if (ads.util.AdUtils.appOpenAd != null || SplashOpenAdManager.appOpenAd != null) {
            cancel()
            manager.showAdIfAvailable(true)
        }
    }

    override fun onFinish() = manager.cancelPending()
}
