/*
 * Holds the one rewarded ad that is shared by the load listener, the content listener and
 * RewardAdRequest, and shows it. The ad is shown only when web view is enabled, an ad is loaded,
 * the network is available and the user is not premium. Otherwise isAdShowing is reset and the
 * caller gets (false, false).
 */
package app.rewardad

import ads.util.AdUtils
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.rewarded.RewardedAd
import common.isNetworkAvailable
import common.isWebViewEnabled
import logging.logMessage
import com.brilaro.aifaceswap.AppController as AppFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.LogSource

object RewardAdManager {

    /**
     * This is set by RewardAdLoadListener on success and cleared on load failure, dismissal or
     * failure to show.
     */
    var loadedAd: RewardedAd? = null

    fun showAd(
        activity: FragmentActivity,
        onFinish: () -> Unit,
        resultCallback: (Boolean, Boolean) -> Unit
    ) {

        val webViewEnabled = activity.isWebViewEnabled

        if (webViewEnabled && loadedAd != null && isNetworkAvailable() && !AppFlags.isPremium) {

            // The lambda is the earned-reward listener, so onFinish runs only when the user earns
            // the reward, not when the ad closes.
            loadedAd?.show(activity) {
                onFinish.invoke()
            }
            // The content listener is what later clears loadedAd and isAdShowing when the ad is
            // dismissed or fails to show.
            loadedAd?.fullScreenContentCallback = RewardAdContentListener()
        } else {
            AdUtils.isAdShowing = false
            val message =
                "cannot show reward ad: is Ad loaded:${loadedAd != null} network available:${isNetworkAvailable()} premium user:${AppFlags.isPremium} web view enabled:$webViewEnabled"
            CoroutineScope(Dispatchers.IO).launch {
                logMessage(LogLevel.DEBUG, LogSource.RewardedAd, message)
            }
            resultCallback.invoke(false, false)
        }
    }

    /** [showAd] under the names the delayed show uses: the reward runs onAdLoaded. */
    @JvmName("showAdForHost")
    fun showAd(
        context: FragmentActivity,
        onAdLoaded: () -> Unit,
        onAdFailedToLoad: (Any?, Any?) -> Unit
    ) = showAd(context, onAdLoaded) { loaded: Boolean, blocked: Boolean -> onAdFailedToLoad(loaded, blocked) }
}
