/*
 * Handles the result of the fresh interstitial load, racing AdLoadTimer through the controller's
 * pending field: whichever side clears pending first acts, and the other does nothing. A
 * successful load runs primaryAction and shows the ad at once through DelayedAdRunnable. A failed
 * or unavailable load dismisses the preloader and, unless the controller is closed, continues the
 * screen and runs closeAction.
 */
package interstitial

import ads.fullscreen.FullScreenAdListener
import app.ads.InterstitialController
import utils.ViewAnimator

/** The result of the fresh interstitial load that InterstitialController started. */
class FullScreenLoadCallback(
    private val controller: InterstitialController,
    private val primaryAction: () -> Unit,
    private val defaultAction: () -> Unit,
    private val screen: String,
    private val checkInternet: Boolean,
    private val finalOnAction: () -> Unit,
    private val contextAction: () -> Unit,
    private val suspendContext: () -> Unit,
    private val suspendView: () -> Unit,
    private val adType: AdType,
    private val finalAction: () -> Unit,
    private val closeAction: () -> Unit,
) : FullScreenAdListener {

    /** Stops the timeout; false when the timeout already continued the screen. */
    private fun stopTimer(): Boolean {
        // Pending is null once the timeout has run, so a late result returns false here and is
        // dropped.
        val timer = controller.pending as? AdLoadTimer ?: return false
        timer.cancel()
        controller.pending = null
        return true
    }

    override fun onLoaded() {
        if (!stopTimer()) return
        primaryAction()
        DelayedAdRunnable(
            controller, defaultAction, screen, checkInternet, finalOnAction, contextAction, suspendContext,
            suspendView, adType,
        ).run()
    }

    override fun onLoadFailed() = continueWithoutAd()

    override fun onLoadUnavailable() = continueWithoutAd()

    override fun onAlreadyLoading() {}

    private fun continueWithoutAd() {
        if (!stopTimer()) return
        ViewAnimator.loadingDialog?.dismiss()
        if (!controller.closed) {
            defaultAction()
            closeAction()
        }
    }
}
