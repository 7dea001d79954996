/*
 * Sets ShareUtils.oldUserLabel from whether a screen selection was saved, then logs the splash
 * onCreate event with that label. A read taking over two seconds or returning null gives "none",
 * which maps to "new_user"; any other value maps to "old_user".
 */
package splash

import ads.util.AdUtils
import com.brilaro.aifaceswap.ui.splash.SplashFragment
import app.support.ShareUtils
import kotlinx.coroutines.withTimeoutOrNull
import logging.LogHolder
import logging.AdsHelper

suspend fun splashOnCreateCoroutine(fragment: SplashFragment) {
    try {
        val finish = withTimeoutOrNull(2000L) {
            screenSelectionWaiter(fragment)
        }

        val str = finish ?: "none" // If timed out, finish is null -> "none"

        if (str == "none") {
            ShareUtils.oldUserLabel = "new_user"
        } else {
            ShareUtils.oldUserLabel = "old_user"
        }

        LogHolder.log.tag("User_Track")
        "current user = ".plus(ShareUtils.oldUserLabel)
        AdsHelper.logDebug()

        val fa = fragment.firebaseAnalytics
        val sb = StringBuilder()
        val sl = ShareUtils.oldUserLabel
        sb.append(sl)
        sb.append("_splash_onCreate")
        AdUtils.logEvent(fa, sb.toString())

    } catch (th: Exception) {
        // On failure the label falls back to new_user and no onCreate event is logged.
        LogHolder.log.logError()

        ShareUtils.oldUserLabel = "new_user"
    }
}
