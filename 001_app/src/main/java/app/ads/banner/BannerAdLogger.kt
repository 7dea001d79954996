/*
 * Turns a banner load's outcome into a log line and analytics events. Each event is named from the
 * load start time, the ad unit's event key, the outcome and the ad type "bn".
 */
package app.ads.banner

import analytics.AnalyticsLogger
import ads.util.AdUtils
import com.google.android.gms.ads.LoadAdError
import helpers.AdIdHelper
import logging.LogLevel
import logging.LogSource
import logging.writeLog

/** The banner load results, as log lines and analytics events with the response time. */
object BannerAdLogger {
    fun logLoaded(adUnitId: String, logTag: String, loadStartTime: Long) {
        // The event name is also sent as the item name, and the log line carries it as the
        // response time.
        val event = AdUtils.buildLoadTimeEventName(loadStartTime, AdIdHelper.toEventKey(adUnitId), "load", "bn")
        AnalyticsLogger.logEvent(event, event)
        writeLog(LogLevel.DEBUG, LogSource.BannerAd, null, "$logTag banner ad loaded, response time:$event")
    }

    /**
     * A failure sends two events, the timed "fail" event and an error key built from the unit and
     * the error, each with its name as item name.
     */
    fun logLoadFailure(loadStartTime: Long, adUnitId: String, error: LoadAdError, logTag: String) {
        val event = AdUtils.buildLoadTimeEventName(loadStartTime, AdIdHelper.toEventKey(adUnitId), "fail", "bn")
        val errorKey = AdUtils.buildAdErrorKey(adUnitId, error, "bn")
        AnalyticsLogger.logEvent(event, event)
        AnalyticsLogger.logEvent(errorKey, errorKey)
        writeLog(LogLevel.ERROR, LogSource.BannerAd, null, "$logTag banner ad failed:${error.message}")
    }
}
