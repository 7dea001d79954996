/*
 * Loads notification preferences on the IO dispatcher and waits for them; only after that, and
 * only when AdHelper.isFirstLaunch is set, passes the fragment and a DebounceOperators(2) to
 * AdHelper.runIfAdsAllowed.
 */
package app.home.actions

import app.ads3.AdHelper
import app.support.NotificationPrefsLoader
import app.flow.DebounceOperators
import com.brilaro.aifaceswap.ui.home.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeDataLoadTask(
    private val fragment: HomeFragment,
) {
    suspend operator fun invoke() {
        val loaderPrefs = NotificationPrefsLoader(
            fragment.notificationHelper
        )

        withContext(Dispatchers.IO) {
            loaderPrefs.load()
        }


        if (AdHelper.isFirstLaunch) {
            val mHandler = DebounceOperators(2)
            AdHelper.runIfAdsAllowed(fragment, mHandler)
        }
    }
}
