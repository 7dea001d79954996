package analytics

import android.app.Activity
import ads.util.DensityUtils
import app.support.AppPreferences

/** The consent check of the start: tells the callback whether ads may be requested. */
object PrefsChecker {
    fun check(activity: Activity, appPreferences: AppPreferences, callback: (Any?) -> Unit) =
        callback(DensityUtils.hasConsent(activity))
}
