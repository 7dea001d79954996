/*
 * Handles fragment events by type code. Types 0 and 1 expect a clicked View and either pop the
 * back stack or show the rewarded ad. Any other type expects a Boolean and logs an ad-loaded
 * event.
 */
package app.subtemplate

import ads.util.AdUtils
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.brilaro.aifaceswap.ui.subTemplate.SubTemplateFragment

class SubTemplateCallback(val fragment: SubTemplateFragment, val type: Int) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (type) {
            0 -> {
                // The cast throws ClassCastException if the value is not a View.
                value as View
                NavHostFragment.findNavController(fragment).popBackStack()
            }
            1 -> {
                value as View
                // Does nothing when no rewarded ad manager is set.
                fragment.rewardedAdManager?.showAd()
            }
            else -> {
                value as Boolean
                AdUtils.logAnalyticsEvent(fragment.firebaseAnalytics, "image_swap_rewarded_loaded")
            }
        }
    }
}
