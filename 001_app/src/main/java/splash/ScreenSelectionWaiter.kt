/*
 * Suspends for the first emission of the "screen_selection" preference flow; the onCreate
 * coroutine waits on it for up to two seconds.
 */
package splash

import com.brilaro.aifaceswap.ui.splash.SplashFragment
import kotlinx.coroutines.flow.first

suspend fun screenSelectionWaiter(fragment: SplashFragment): String? {
    return fragment.appPreferences.observePreference("none", "screen_selection")
        .first()
}
