/*
 * Receives the result of one InterstitialAd.load started by FullScreenAdLoader and writes it into
 * the per-slot state shared through AdUtils. Both paths first log a load-time event built from the
 * loader's start time. Then, chosen by the loader's slot, they store the ad (or null), clear that
 * slot's loading flag and notify the listener registered for the slot in AdListenerRegistry. A
 * failure also logs an error key built from the LoadAdError before the load-time event.
 */
package ads.fullscreen

import analytics.AnalyticsLogger
import registry.AdListenerRegistry
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import helpers.AdIdHelper
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ads.util.AdUtils

/**
 * One instance serves one request. It holds the loader, for its tag and slot, and the same LongRef
 * the loader filled, so both read one start time.
 */
class FullScreenAdLoadCallback
    (
    loader: FullScreenAdLoader,
    startTime: Ref.LongRef,
) : InterstitialAdLoadCallback() {
    val loader: FullScreenAdLoader = loader
    val startTime: Ref.LongRef = startTime
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // The load-time event is derived from startTime.element, which FullScreenAdLoader sets
        // immediately before InterstitialAd.load. "fail" marks the outcome of this path.
        val eventName = AdUtils.buildLoadTimeEventName(
            startTime.element, AdIdHelper.toEventKey(
                loader.tag
            ), "fail", "fs"
        )

        // Debug logs are launched on Dispatchers.IO in a new scope, so they may be written after
        // the listener further down has already been called.
        CoroutineScope(Dispatchers.IO).launch(
            block = AdLogEvent(
                LogLevel.DEBUG, LogSource.FullScreenAd, null,
                "response time:$eventName", null
            )
        )

        // Build and log error key
        val errorKey = AdUtils.buildAdErrorKey(loader.tag, adError, "fs")
        // The error key is used as both event name and value, and it is logged before the
        // load-time event.
        AnalyticsLogger.logEvent(errorKey, errorKey)

        // Log load time event
        AnalyticsLogger.logEvent(eventName, eventName)

        // Each branch touches only its own slot: DEFAULT uses interstitialAd1, NEW_INSTANCE uses
        // interstitialAd2 and EXIT uses interstitialAd3, each with its own loading flag and
        // listener.
        when(loader.slot){
            AdSlot.DEFAULT->{
                // Setting the ad to null and clearing the flag leaves the slot empty.
                // FullScreenAdLoader.load then sends a new request instead of answering
                // onAlreadyLoading.
                AdUtils.interstitialAd1 = null
                AdUtils.isDefaultInterstitialLoading = false
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.ERROR, LogSource.FullScreenAd, null,
                        "default full screen ad failed:${adError.message}", null
                    )
                )
                // If no listener is registered for the slot, the failure is only logged.
                AdListenerRegistry.defaultListener?.onLoadFailed()
            }
            AdSlot.NEW_INSTANCE->{
                AdUtils.interstitialAd2 = null
                AdUtils.isNewInstanceInterstitialLoading = false
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.ERROR, LogSource.FullScreenAd, null,
                        "new instance full screen ad failed:${adError.message}", null
                    )
                )
                AdListenerRegistry.newInstanceListener?.onLoadFailed()
            }
            AdSlot.EXIT->{
                AdUtils.interstitialAd3 = null
                AdUtils.isExitInterstitialLoading = false
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.ERROR, LogSource.FullScreenAd, null,
                        "exit full screen ad failed:${adError.message}", null
                    )
                )
                AdListenerRegistry.exitListener?.onLoadFailed()
            }
        }
    }

    // Follows the same order as the failure path, with "load" as the outcome and no error key.
    override fun onAdLoaded(ad: InterstitialAd) {
        val eventName = AdUtils.buildLoadTimeEventName(
            startTime.element, AdIdHelper.toEventKey(
                loader.tag
            ), "load", "fs"
        )

        CoroutineScope(Dispatchers.IO).launch(
            block = AdLogEvent(
                LogLevel.DEBUG, LogSource.FullScreenAd, null,
                "response time:$eventName", null
            )
        )

        // Log load time event
        AnalyticsLogger.logEvent(eventName, eventName)

        when(loader.slot){
            AdSlot.DEFAULT->{
                // While the ad stays stored, FullScreenAdLoader.load treats this slot as already
                // loaded, until FullScreenContentCallback2 clears it on dismiss or on a failure to
                // show.
                AdUtils.interstitialAd1 = ad
                AdUtils.isDefaultInterstitialLoading = false
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG, LogSource.FullScreenAd, null,
                        "default full screen ad loaded", null
                    )
                )
                // The listener is called after the ad is stored, so onLoaded can already read
                // interstitialAd1.
                AdListenerRegistry.defaultListener?.onLoaded()
            }
            AdSlot.NEW_INSTANCE->{
                AdUtils.interstitialAd2 = ad
                AdUtils.isNewInstanceInterstitialLoading = false
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG, LogSource.FullScreenAd, null,
                        "new instance full screen ad loaded", null
                    )
                )
                AdListenerRegistry.newInstanceListener?.onLoaded()
            }
            AdSlot.EXIT->{
                AdUtils.interstitialAd3 = ad
                AdUtils.isExitInterstitialLoading = false
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG, LogSource.FullScreenAd, null,
                        "exit full screen ad loaded", null
                    )
                )
                AdListenerRegistry.exitListener?.onLoaded()
            }
        }
    }
}
