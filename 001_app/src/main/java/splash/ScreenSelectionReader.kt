/*
 * Suspends until the "screen_selection" preference flow first emits and returns that value.
 */
package splash

import com.brilaro.aifaceswap.ui.splash.SplashFragment
import kotlinx.coroutines.flow.first

suspend fun screenSelectionReader(fragment: SplashFragment): String? {
    return fragment.appPreferences.observePreference("none", "screen_selection").first()
}
