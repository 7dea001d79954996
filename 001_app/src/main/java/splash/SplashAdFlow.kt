/*
 * Chooses which ad, if any, to show on the splash screen, and every path ends by calling
 * SplashFragment.showOpenAdAndProceed. On a repeat launch it takes one of two routes. One shows a
 * one-second loading dialog and then requests an interstitial, and the other shows the fragment's
 * adLoader ad. On a first launch with network it runs a preferences step, and that step's callback
 * proceeds. Because the function calls delay, it must run in a coroutine.
 */
package splash

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.splash.SplashFragment
import interstitial.AdType as AdSlot
import ads.util.AdUtils
import ads.util.DensityUtils
import app.ads.InterstitialController
import app.ads2.SplashOpenAdManager
import app.ads3.AdHelper
import binding.LoadingViewBinding
import com.brilaro.aifaceswap.AppController as AppFlags
import utils.ViewAnimator
import kotlinx.coroutines.delay

suspend fun splashAdFlow(
    isFirstTime: Boolean,
    splashFragment: SplashFragment
) {
    // Any exception thrown anywhere below falls back to proceeding, so the splash does not stall
    // on an ad or dialog failure.
    try {
        if (!isFirstTime) {
            // The interstitial route is taken only when no open ad is held and the open-app and failure
            // flags are not both set.
            if ((!AdHelper.showSplashOpenApp || !splashFragment.adFailed.get()) && SplashOpenAdManager.appOpenAd == null) {
                if (AdHelper.interSplashEnabled) {
                    // True only while the stored lastAdShownTime lies in the future, so that value
                    // acts as a not-before timestamp for the interstitial.
                    val isTimeRestriction =
                        AdHelper.lastAdShownTime > System.currentTimeMillis();
                    val fetchedAd = AdUtils.interstitialAd1
                    val adsDisabled = AppFlags.adsDisabled
                    val adsBlocked = AppController.adsBlocked
                    // All four conditions must hold for the interstitial route; if any fails, the
                    // flow proceeds without it.
                    if (fetchedAd != null && !isTimeRestriction && !adsDisabled && !adsBlocked) {
                        splashFragment.activity?.let { ViewAnimator.showLoadingDialog(
                            it,
                            LoadingViewBinding.inflate(
                                LayoutInflater.from(splashFragment.activity)
                            ).root as ConstraintLayout, true, null
                        ) }
                        ViewAnimator.loadingDialog?.show()
                        // Suspends for 1000 ms so the loading dialog is visible before it is
                        // dismissed.
                        delay(1000)
                        ViewAnimator.loadingDialog?.dismiss()
                        // Proceeding happens before the interstitial is requested, and the request
                        // passes no-op callbacks, so nothing waits on the ad's outcome.
                        SplashFragment.showOpenAdAndProceed(splashFragment)
                        splashFragment.activity?.let {
                            InterstitialController(it).loadAndShowAd(
                                splashFragment.getString(R.string.splash_screen_inter),
                                AdHelper.interSplashEnabled,
                                {},
                                {},
                                {},
                                {},
                                AdSlot.DEFAULT_AD
                            )
                        }
                    } else {
                        SplashFragment.showOpenAdAndProceed(splashFragment)
                    }
                } else {
                    SplashFragment.showOpenAdAndProceed(splashFragment)
                }
            } else {
                // A failure while showing the dialog or the adLoader ad still proceeds through
                // this inner catch.
                try {
                    splashFragment.activity?.let { ViewAnimator.showLoadingDialog(
                        it,
                        LoadingViewBinding.inflate(
                            LayoutInflater.from(splashFragment.activity)
                        ).root as ConstraintLayout, true, null
                    ) }
                    // The one-second loading dialog is shown only when the splash app-open ad is enabled.
                    if (AdHelper.appOpenSplashEnabled) {
                        ViewAnimator.loadingDialog?.show()
                        delay(1000)
                        ViewAnimator.loadingDialog?.dismiss()
                    }
                    SplashFragment.showOpenAdAndProceed(splashFragment)
                    // Runs after proceeding, and only while an activity is still attached; both
                    // callbacks are no-ops.
                    splashFragment.activity?.let { splashFragment.adLoader?.showAd(it, {}, {}) }
                } catch (e: Exception) {
                    SplashFragment.showOpenAdAndProceed(splashFragment)
                }
            }
        }
        else {
            if (AdUtils.isNetworkAvailable) {
                // Resets the consent flag before the preferences step, which proceeds only from
                // its completion callback.
                DensityUtils.consentAnswered = false
                // With no attached activity, this branch calls nothing.
                splashFragment.activity?.let {
                    DensityUtils.showWithPreferences(it, splashFragment.appPreferences) {
                        SplashFragment.showOpenAdAndProceed(splashFragment)
                    }
                }
            } else {
                // Without a network, the preferences step is skipped and the flow proceeds at
                // once.
                SplashFragment.showOpenAdAndProceed(splashFragment)
            }
        }
    } catch (e: Exception) {
        SplashFragment.showOpenAdAndProceed(splashFragment)
    }
}
