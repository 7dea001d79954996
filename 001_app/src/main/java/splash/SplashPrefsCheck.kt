/*
 * Passes the activity and preferences to PrefsChecker with a mode-2 SplashResultHandler; returns
 * null without checking when no activity is attached.
 */
package splash

import analytics.PrefsChecker
import com.brilaro.aifaceswap.ui.splash.SplashFragment

suspend fun splashPrefsCheck(fragment: SplashFragment): Unit? {
    val act = fragment.activity
    return if (act != null) {
        PrefsChecker.check(act, fragment.appPreferences, SplashResultHandler(fragment, 2))
        Unit
    } else {
        null
    }
}
