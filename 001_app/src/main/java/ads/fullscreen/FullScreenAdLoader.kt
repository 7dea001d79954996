/*
 * Starts an interstitial request for one of three slots (DEFAULT, NEW_INSTANCE, EXIT) and guards
 * it with state shared through AdUtils. load first registers the caller's listener for the slot in
 * AdListenerRegistry. It then stops with onLoadUnavailable if a precondition fails, or with
 * onAlreadyLoading if the slot already holds an ad or a request in flight. Otherwise it sets the
 * slot's loading flag, records the start time and calls InterstitialAd.load with a
 * FullScreenAdLoadCallback, which later stores the result and clears the flag. The registry keeps
 * one listener per slot, so a later load for the same slot replaces the earlier caller's listener.
 */
package ads.fullscreen

import analytics.AnalyticsLogger
import android.annotation.SuppressLint
import ads.format.AdFormat
import registry.AdListenerRegistry
import androidx.fragment.app.FragmentActivity
import ads.util.AdUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import utils.ViewAnimator
import helpers.AdIdHelper
import kotlin.jvm.internal.Ref
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource
import com.brilaro.aifaceswap.AppController as AppFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * debugTag is only used to validate the ad unit id. The slot decides which AdUtils fields and
 * registry entries every step below reads and writes.
 */
class FullScreenAdLoader(
    debugTag: String,
    val activity: FragmentActivity,
    val adUnitId: String,
    val slot: AdSlot
) {
    /**
     * FullScreenAdLoadCallback reads this through AdIdHelper.toEventKey and
     * AdUtils.buildAdErrorKey to build its event keys. This class never assigns it beyond the
     * initial value.
     */
    var tag = ""

    /** The slot of the held interstitial that InterstitialController names by its AdType. */
    constructor(debugTag: String, activity: FragmentActivity, adUnitId: String, adType: interstitial.AdType) :
        this(debugTag, activity, adUnitId, AdSlot.values()[adType.ordinal])

    /**
     * Validation runs for both constructors, before any load can start.
     */
    init {
        AdUtils.validateAdUnitId(debugTag, AdFormat.INTERSTITIAL_AD, adUnitId)
    }
    /**
     * Callers pass a listener on each call. Any exception thrown inside is caught and dropped, and
     * in that case no listener method may be called.
     */
    @SuppressLint("MissingPermission")
    fun load(subtype: FullScreenAdListener, debugBuild: Boolean) {
        try {
            // Web view availability is read once here and reused both in the check below and in
            // its log message.
            val webViewAvailable = ViewAnimator.isWebViewEnabled(activity)

                // The listener is registered before any check runs. So even an unavailable or
                // duplicate request replaces the slot's previous listener, and the new listener
                // receives whatever outcome follows.
                when(slot) {
                    AdSlot.DEFAULT -> {
                        AdListenerRegistry.defaultListener = subtype
                    }
                    AdSlot.NEW_INSTANCE -> {
                        AdListenerRegistry.newInstanceListener = subtype
                    }
                    AdSlot.EXIT -> {
                        AdListenerRegistry.exitListener = subtype
                    }
                }

            val networkAvailable = ViewAnimator.isNetworkConnected()
            // A request goes ahead only when the network is connected, debugBuild is true,
            // AppFlags.purchased is false and a web view is enabled. For example, purchased = true
            // with everything else in order still ends here with onLoadUnavailable.
            if (!networkAvailable || !debugBuild || AppFlags.purchased || !webViewAvailable) {
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG, LogSource.FullScreenAd, null,
                        "can't load ${slot} full screen ad network connected:${ViewAnimator.isNetworkConnected()} remote:$debugBuild purchased:${AppFlags.purchased} web view enabled:$webViewAvailable", null
                    )
                )
                AdUtils.isTestVariant()

                when(slot) {
                    AdSlot.DEFAULT -> {
                        AdListenerRegistry.defaultListener?.onLoadUnavailable()
                    }
                    AdSlot.NEW_INSTANCE -> {
                        AdListenerRegistry.newInstanceListener?.onLoadUnavailable()
                    }
                    AdSlot.EXIT -> {
                        AdListenerRegistry.exitListener?.onLoadUnavailable()
                    }
                }
                // Returning here leaves the slot's loading flag and ad untouched.
                return
            }

            // Check if ad is already loaded or there's a pending action
            val alreadyLoaded = when(slot) {
                AdSlot.DEFAULT -> AdUtils.interstitialAd1 != null || AdUtils.isDefaultInterstitialLoading
                AdSlot.NEW_INSTANCE -> AdUtils.interstitialAd2 != null || AdUtils.isNewInstanceInterstitialLoading
                AdSlot.EXIT -> AdUtils.interstitialAd3 != null || AdUtils.isExitInterstitialLoading
            }

            // Either a held ad or a request in flight blocks a new one. For example, DEFAULT with
            // interstitialAd1 null but isDefaultInterstitialLoading true goes to onAlreadyLoading.
            if (!alreadyLoaded) {
                // The LongRef is shared with the callback, so the callback measures from the time
                // set just before the request, not from its own creation.
                val startTime = Ref.LongRef()

                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG, LogSource.FullScreenAd, null,
                        "full screen ad requesting with:$adUnitId", null
                    )
                )

                // Track ad requesting
                val requestingKey = "ad_fs_${AdIdHelper.toEventKey(adUnitId)}_requesting"
                // The requesting key is built from the ad unit id, while the callback's keys are
                // built from tag.
                AnalyticsLogger.logEvent(requestingKey, requestingKey)

                // Load the ad
                when(slot) {
                    // The flag is set before InterstitialAd.load. A second load() arriving before
                    // the callback answers therefore sees the slot as busy. The callback clears
                    // the flag on both success and failure.
                    AdSlot.DEFAULT -> AdUtils.isDefaultInterstitialLoading = true
                    AdSlot.NEW_INSTANCE -> AdUtils.isNewInstanceInterstitialLoading = true
                    AdSlot.EXIT -> AdUtils.isExitInterstitialLoading = true
                }
                run {
                    // The timestamp is taken right before the request, so the measured time covers
                    // only the load itself.
                    startTime.element = System.currentTimeMillis()
                    val adRequest = AdRequest.Builder().build()
                    InterstitialAd.load(
                        activity,
                        adUnitId,
                        adRequest,
                        FullScreenAdLoadCallback(
                            this,
                            startTime
                        )
                    )
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG, LogSource.FullScreenAd, null,
                        "${slot} full screen ad already loaded or processing load request", null
                    )
                )
                // No new callback is created here. The earlier request's result will still reach
                // the slot's current listener, which after the registration above is this
                // caller's.
                when(slot) {
                    AdSlot.DEFAULT -> {
                        AdListenerRegistry.defaultListener?.onAlreadyLoading()
                    }
                    AdSlot.NEW_INSTANCE -> {
                        AdListenerRegistry.newInstanceListener?.onAlreadyLoading()
                    }
                    AdSlot.EXIT -> {
                        AdListenerRegistry.exitListener?.onAlreadyLoading()
                    }
                }
            }
        } catch (_: Exception) {
        }
    }
}
