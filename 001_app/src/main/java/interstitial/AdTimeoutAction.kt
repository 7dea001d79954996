package interstitial

import app.ads.InterstitialController
import utils.ViewAnimator

/** The fresh load took too long: the preloader goes and the screen continues without an ad. */
class AdTimeoutAction(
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
        controller.pending = null
        ViewAnimator.loadingDialog?.dismiss()
        if (!controller.closed) {
            defaultAction()
            finalOnAction()
        }
    }
}
