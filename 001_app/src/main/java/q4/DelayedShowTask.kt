package q4

import ads.fullscreen.FullScreenContentCallback2
import ads.util.AdUtils
import app.ads2.AppOpenAdManager
import app.ads2.AppOpenDialogState
import app.ads2.SplashOpenAdManager

/**
 * Shows the app-open ad after the welcome-back dialog's delay: the app's own ad, else the splash
 * one. The dialog is closed first; nothing shows without a live activity.
 */
class DelayedShowTask(
    private val kind: Int,
    private val manager: AppOpenAdManager,
    private val appResumed: Boolean,
) : Runnable {
    override fun run() {
        manager.cancelPending()
        val activity = manager.activity ?: return
        if (!AppOpenDialogState.isActivityAlive(activity)) return
        val ad = AdUtils.appOpenAd ?: SplashOpenAdManager.appOpenAd ?: return
        ad.fullScreenContentCallback = FullScreenContentCallback2(manager)
        AdUtils.isShowingOpenAppAd = true
        ad.show(activity)
    }
}
