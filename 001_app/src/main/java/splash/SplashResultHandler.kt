/*
 * Callback whose int mode picks the reaction to a Boolean result. Mode 0 starts the native splash
 * ad load, and mode 1 may dismiss the loading dialog and move on. Mode 2 records that the prefs
 * check finished. Any other mode loads the splash interstitial on false, or shows the open ad on
 * true.
 */
package splash

import app.ads3.AdHelper
import androidx.lifecycle.lifecycleScope
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.splash.SplashFragment
import kotlinx.coroutines.launch

class SplashResultHandler(
    val fragment: SplashFragment,
    val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // The cast throws when value is null or not a Boolean.
        val loaded = value as Boolean
        when (mode) {
            0 -> fragment.lifecycleScope.launch {
                splashNativeAdLoader(loaded, fragment)
            }
            1 -> {
                if (loaded) {
                    if (fragment.dialogPending) {
                        fragment.loadingDialog?.dismiss()
                        // Moves on only when the fragment is not paused and the open ad has not
                        // finished; otherwise nothing more happens.
                        if (!fragment.paused.get()) {
                            if (!fragment.openAdFinished.get()) {
                                fragment.proceedToNextScreen(false, true)
                            }
                        }
                    }
                }
            }
            2 -> {
                fragment.prefsCheckDone.set(true)
                SplashFragment.updateLoadingViews(fragment, loaded)
            }
            else -> {
                if (!loaded) {
                    val act = fragment.activity
                    if (act != null) {
                        AdHelper.loadDefaultAd(
                            act,
                            fragment.getString(R.string.splash_screen_inter),
                            AdHelper.interSplashEnabled,
                            AdListenerRegistry(fragment, 16)
                        )
                    }
                } else {
                    SplashFragment.showOpenAdAndProceed(fragment)
                }
            }
        }
    }
}
