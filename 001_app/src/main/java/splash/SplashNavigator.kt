/*
 * Leaves the splash screen for the screen recorded in the "screen_selection" preference, waiting
 * at most one second for it. "intro" goes to the intro fragment. "home", "language" and any other
 * or missing value all use the language action. Each route first logs an analytics event prefixed
 * with ShareUtils.oldUserLabel. The bundle carries is_from_old_user for "home" and
 * is_from_splash_fragment otherwise. An exception still ends in navigation to the language screen.
 */
package splash

import app.ads3.AdHelper
import ads.util.AdUtils
import androidx.core.os.bundleOf
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.splash.SplashFragment
import app.support.ShareUtils
import app.support.safeNavigate
import kotlinx.coroutines.withTimeoutOrNull
import logging.LogHolder

suspend fun splashNavigator(fragment: SplashFragment) {
    try {
        // withTimeoutOrNull gives null both on timeout and when the read itself returns null; both
        // cases become "none" and take the fallback route.
        val str = withTimeoutOrNull(1000L) {
            screenSelectionReader(fragment)
        }
        var stringResult: String = str ?: "none"

        // Route according to the screen saved on an earlier run
        if (stringResult == "intro") {
            val fa = fragment.firebaseAnalytics
            val sb = StringBuilder()
            val sl = ShareUtils.oldUserLabel
            sb.append(sl)
            sb.append("_going_from_splash_to_intro")
            val sStr = sb.toString()
            AdUtils.logEvent(fa, sStr)

            val c = bundleOf(Pair("is_from_splash_fragment", true))
            fragment.safeNavigate(R.id.action_splashFragment_to_introFragment, R.id.splashFragment, c)
        } else if (stringResult == "home") {
            val fa2 = fragment.firebaseAnalytics
            val sb2 = StringBuilder()
            val sl2 = ShareUtils.oldUserLabel
            sb2.append(sl2)
            sb2.append("_going_from_splash_to_home")
            AdUtils.logEvent(fa2, sb2.toString())

            AdHelper.isInterstitialShown = true

            val c2 = bundleOf(Pair("is_from_old_user", true))
            // Home uses the same language action as the other routes; only the is_from_old_user
            // argument sets it apart.
            fragment.safeNavigate(R.id.action_splashFragment_to_languageFragment, R.id.splashFragment, c2)

        } else if (stringResult == "language") {
            val fa3 = fragment.firebaseAnalytics
            val sb3 = StringBuilder()
            val sl3 = ShareUtils.oldUserLabel
            sb3.append(sl3)
            sb3.append("_going_from_splash_to_language")
            AdUtils.logEvent(fa3, sb3.toString())

            val c3 = bundleOf(Pair("is_from_splash_fragment", true))
            fragment.safeNavigate(R.id.action_splashFragment_to_languageFragment, R.id.splashFragment, c3)
        } else {
            // Default fallback
            try {
                // Same event and arguments as the "language" branch, but a throw here is caught
                // and dropped, so the outer catch never retries navigation for this branch.
                val fa4 = fragment.firebaseAnalytics
                val sb4 = StringBuilder()
                val sl4 = ShareUtils.oldUserLabel
                sb4.append(sl4)
                sb4.append("_going_from_splash_to_language")
                AdUtils.logEvent(fa4, sb4.toString())

                val c4 = bundleOf(Pair("is_from_splash_fragment", true))
                fragment.safeNavigate(R.id.action_splashFragment_to_languageFragment, R.id.splashFragment, c4)
            } catch (e: Exception) {}
        }
    } catch (th: Exception) {
        LogHolder.log.logError()

        // This repeats the language navigation; a second throw from safeNavigate leaves the
        // function.
        val c5 = bundleOf(Pair("is_from_splash_fragment", true))
        fragment.safeNavigate(R.id.action_splashFragment_to_languageFragment, R.id.splashFragment, c5)
    }
}
