/*
 * Logs how the app was opened; a push open marked as a new user also resets screen_selection to
 * none.
 */
package startup

import analytics.AnalyticsLogger
import com.brilaro.aifaceswap.ui.MainActivity

internal suspend fun MainActivity.intentRoutingCoroutine() {
    // A missing intent or extras bundle yields null, which counts as empty here.
    val isValidIntent = !intent?.extras?.getString("from").isNullOrEmpty()

    val isNewUser = intent?.extras?.getString("newUser") == "true"

    if (isValidIntent && isNewUser) {
        appPreferences.setPreference("none", "screen_selection")
        AnalyticsLogger.logEvent("fcm_open_as_new_user", "fcm_open_as_new_user")
    } else {
        AnalyticsLogger.logEvent("app_open_normal", "app_open_normal")
    }
}
