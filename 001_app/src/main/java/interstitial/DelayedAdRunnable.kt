package interstitial

import app.ads.InterstitialController
import utils.ViewAnimator

/**
 * Shows the held interstitial once the preloader has been up a moment. The screen continues
 * (defaultAction) when the ad is dismissed, fails to show, or cannot show.
 */
class DelayedAdRunnable(
    private val controller: InterstitialController,
    private val defaultAction: () -> Unit,
    private val screen: String,
    private val checkInternet: Boolean,
    private val finalOnAction: () -> Unit,
    private val contextAction: () -> Unit,
    private val suspendContext: () -> Unit,
    private val suspendView: () -> Unit,
    private val adType: AdType,
) : Runnable {
    override fun run() {
        ViewAnimator.loadingDialog?.dismiss()
        if (controller.closed) return
        controller.loadAndShowAd(screen, checkInternet, suspendContext, defaultAction, defaultAction, defaultAction, adType)
    }
}
