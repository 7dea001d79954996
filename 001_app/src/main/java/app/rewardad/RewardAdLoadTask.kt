/*
 * Starts a single rewarded ad load when invoked. It checks the ad unit id against the screen, logs
 * the request and records an analytics event. It then marks a request as in progress and hands
 * RewardedAd.load a RewardAdLoadListener, which carries the start time and both callbacks.
 */
package app.rewardad

import ads.format.AdFormat
import ads.util.AdUtils
import analytics.AnalyticsLogger
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import logging.logMessage
import helpers.AdIdHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.LogSource

class RewardAdLoadTask(
    private val screenName: String,
    private val adId: String,
    private val activity: FragmentActivity,
    private val onFailure: () -> Unit,
    private val onLoaded: () -> Unit
) : () -> Unit {
    override fun invoke() {
        AdUtils.validateAdUnitId(screenName, AdFormat.REWARD_AD, adId)
        val requestMessage = "requesting ad id:$adId"
        CoroutineScope(Dispatchers.IO).launch {
            logMessage(LogLevel.DEBUG, LogSource.RewardedAd, requestMessage)
        }
        val eventName = "ad_rw_${AdIdHelper.formatAdId(adId)}_requesting"
        AnalyticsLogger.logEvent(eventName, eventName)
        // The flag is set before the load so that concurrent RewardAdRequest calls are refused. It
        // is cleared by the listener on either outcome, or by RewardAdRequest's catch block if
        // this call throws.
        AdUtils.isAdRequestInProgress = true
        val adRequest = AdRequest.Builder().build()
        // The time is taken just before the load, so the listener's event measures how long the
        // load took to respond.
        val startTime = System.currentTimeMillis()
        RewardedAd.load(
            activity, adId,
            adRequest,
            RewardAdLoadListener(startTime, adId, onFailure, onLoaded)
        )
    }
}
