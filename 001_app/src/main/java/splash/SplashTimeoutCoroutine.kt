package splash

import ads.util.AdUtils
import com.brilaro.aifaceswap.ui.splash.SplashFragment
import kotlinx.coroutines.withTimeoutOrNull

suspend fun splashTimeoutCoroutine(fragment: SplashFragment) {
    // Wait at most five seconds for the check to finish
    val result = withTimeoutOrNull(5000L) {
        splashPrefsCheck(fragment)
    }
    // A timeout or detached fragment marks the check done with loaded false.
    if (result == null) {
        fragment.prefsCheckDone.set(true)
        SplashFragment.updateLoadingViews(fragment, false)
    }
    AdUtils.adConfigListener = SplashResultHandler(fragment, 1)
}
