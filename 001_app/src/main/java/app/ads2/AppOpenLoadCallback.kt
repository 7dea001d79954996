/*
 * Receives the result of the request made in AppOpenAdManager.loadAd and writes it into the shared
 * state that manager reads. Success stores the ad and its load time; failure clears both, sets a
 * retry delay and closes any waiting dialog. Both paths log a response-time event built from the
 * start time held in requestTimer.
 */
package app.ads2

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

import java.util.Date

import kotlin.jvm.internal.Ref

import ads.util.AdUtils

import helpers.AdIdHelper

import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppOpenLoadCallback(
    private val requestTimer: Ref.LongRef,
    private val manager: AppOpenAdManager
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)

        // Cleared first so the manager's in-flight check no longer blocks.
        AdUtils.isLoadingOpenAd = false
        AdUtils.appOpenAd = null
        AppOpenAdManager.lastLoadTime = 0L
        // 360 × 1000 = 360000 ms, so loadAd refuses new requests for six minutes after a failure.
        manager.retryAfter = System.currentTimeMillis() + 360 * 1000L
        // Closes a 10-second loading dialog that was waiting for this load.
        manager.cancelPending()

        val requestStartTime = requestTimer.element
        val adType = "oa"
        val loadEvent =
            AdUtils.buildResponseEvent(requestStartTime, AdIdHelper.toEventKey(manager.adUnitId), "fail", adType)
        val errorEvent =
            AdUtils.buildAdErrorKey(manager.adUnitId, loadAdError, adType)

        analytics.AnalyticsLogger.logEvent(loadEvent, loadEvent)
        analytics.AnalyticsLogger.logEvent(errorEvent, errorEvent)
        analytics.AnalyticsLogger.logEvent(
            "open_ad_failed",
            "open_ad_failed"
        )

        CoroutineScope(Dispatchers.IO).launch(
            block = AdLogEvent(LogLevel.DEBUG, LogSource.OpenAppAd, null, "response time:$loadEvent", null)
        )
        CoroutineScope(Dispatchers.IO).launch(
            block = AdLogEvent(
                LogLevel.DEBUG,
                LogSource.OpenAppAd,
                null,
                "open app ad failed code:${loadAdError.code} msg:${loadAdError.message}",
                null
            )
        )
    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        AdUtils.isLoadingOpenAd = false
        AdUtils.appOpenAd = appOpenAd
        // Starts the 4-hour window that the manager's freshness check measures from.
        AppOpenAdManager.lastLoadTime = Date().time

        CoroutineScope(Dispatchers.IO).launch(
            block = AdLogEvent(LogLevel.DEBUG, LogSource.OpenAppAd, null, "open app ad loaded", null)
        )

        val requestStartTime = requestTimer.element
        val adType = "oa"
        val loadEvent =
            AdUtils.buildResponseEvent(requestStartTime, AdIdHelper.toEventKey(manager.adUnitId), "load", adType)

        analytics.AnalyticsLogger.logEvent(loadEvent, loadEvent)
        analytics.AnalyticsLogger.logEvent("open_ad_loaded", "open_ad_loaded")
    }
}
