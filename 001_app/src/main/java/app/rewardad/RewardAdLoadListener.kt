/*
 * Receives the result of the RewardedAd.load started by RewardAdLoadTask. Both outcomes log a
 * load-time analytics event built from the start time and clear AdUtils.isAdRequestInProgress, so
 * the next RewardAdRequest is not refused. On success the ad is stored in RewardAdManager.loadedAd
 * before onLoaded runs. On failure the stored ad is cleared, the shared loading dialog is
 * dismissed and onFailure runs.
 */
package app.rewardad

import ads.util.AdUtils
import analytics.AnalyticsLogger
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import common.loadingDialog
import logging.logMessage
import helpers.AdIdHelper
import logging.LogLevel
import logging.LogSource

class RewardAdLoadListener(
    private val startTime: Long,
    private val adId: String,
    private val onFailure: () -> Unit,
    private val onLoaded: () -> Unit
) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        val formattedAdId = AdIdHelper.formatAdId(adId)
        val event = AdUtils.buildLoadTimeEventName(startTime, formattedAdId, "fail", "rw")
        val errorKey = AdUtils.buildAdErrorKey(adId, adError, "rw")

        // The error key serves as both the event name and its value.
        AnalyticsLogger.logEvent(errorKey, errorKey)
        AnalyticsLogger.logEvent(event, event)
        logMessage(LogLevel.DEBUG, LogSource.RewardedAd, "response time:$event")
        logMessage(
            LogLevel.ERROR,
            LogSource.RewardedAd,
            "reward ad loading failed:${adError.message}"
        )

        // Without this, every later RewardAdRequest would be turned away as already in progress.
        AdUtils.isAdRequestInProgress = false

        RewardAdManager.loadedAd = null
        loadingDialog?.dismiss()
        onFailure.invoke()
    }

    override fun onAdLoaded(ad: RewardedAd) {
        val formattedAdId = AdIdHelper.formatAdId(adId)
        val event = AdUtils.buildLoadTimeEventName(startTime, formattedAdId, "load", "rw")
        AnalyticsLogger.logEvent(event, event)
        logMessage(LogLevel.DEBUG, LogSource.RewardedAd, "response time:$event")
        logMessage(LogLevel.DEBUG, LogSource.RewardedAd, "reward ad loaded")

        AdUtils.isAdRequestInProgress = false

        // This must come before onLoaded, because RewardAdRequest's onLoaded calls
        // RewardAdManager.showAd, which reads loadedAd. In the other order showAd would take its
        // cannot-show branch.
        RewardAdManager.loadedAd = ad
        onLoaded.invoke()
    }
}
