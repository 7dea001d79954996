package splash

import app.ads3.AdHelper
import com.brilaro.aifaceswap.ui.splash.SplashFragment

/**
 * The splash screen's reactions to its ad events, by kind: native ad 1 loaded, 2 shown, 3 failed,
 * 4 impression; full-screen ad 5 loaded, 6 failed, 7 unavailable, 8 already loading; splash
 * app-open ad 13 loaded, 14 failed, 15 unavailable; 16 the default interstitial is done.
 */
class AdListenerRegistry(private val fragment: SplashFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> AdHelper.nativeAdLoaded.value = true
            3 -> {
                fragment.adClicked.set(true)
                fragment.hideLoadingViews()
                AdHelper.nativeAdLoaded.value = false
            }
            5 -> fragment.adDismissed.set(false)
            6, 7 -> fragment.adDismissed.set(true)
            13 -> fragment.adFailed.set(false)
            14, 15 -> fragment.adFailed.set(true)
            16 -> SplashFragment.showOpenAdAndProceed(fragment)
        }
    }
}
