package splashad

import android.app.Activity
import app.ads2.SplashOpenAdManager
import app.ads3.AdHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The splash app-open ad request of one splash screen. */
class OpenAdHolder {
    var manager: SplashOpenAdManager? = null
}

/**
 * Loads the splash app-open ad (first of the ids), and with afterAd shows it as soon as it loads;
 * onAdFinished runs when the ad closes, or at once when it can't load or show. Nothing for a
 * premium user.
 */
suspend fun showSplashOpenAd(
    isPremium: Boolean,
    afterAd: Boolean,
    holder: OpenAdHolder,
    activity: Activity,
    adUnitIds: List<String>,
    onAdFinished: () -> Unit,
) {
    if (isPremium || activity !is androidx.fragment.app.FragmentActivity) return
    val adUnitId = adUnitIds.firstOrNull() ?: return
    withContext(Dispatchers.Main) {
        val manager = SplashOpenAdManager(activity, AdHelper.appOpenSplashEnabled, adUnitId)
        holder.manager = manager
        if (afterAd) {
            manager.loadAd({ manager.showAd(activity, onAdFinished, onAdFinished) }, onAdFinished, onAdFinished)
        } else {
            manager.loadAd({}, {}, {})
        }
    }
}
