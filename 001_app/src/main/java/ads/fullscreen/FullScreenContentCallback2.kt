/*
 * Handles full-screen content events (show, impression, click, dismiss, failure to show) from the
 * Mobile Ads SDK for three ad kinds. The mode set by the chosen constructor picks the branch. For
 * interstitials, it updates AdUtils.isInterstitialOnScreen, clears the slot's held ad and calls
 * the slot's callback entry in AdListenerRegistry. For the app open ad, it clears
 * AdUtils.appOpenAd, logs analytics and asks AppOpenAdManager to fetch another. For the splash ad,
 * it clears SplashOpenAdManager.splashAd and runs the lambdas passed in. Every dismissal, and each
 * interstitial impression, stamps AdHelper.lastAdShownTime.
 */
package ads.fullscreen

import analytics.AnalyticsLogger
import registry.AdListenerRegistry
import app.ads2.AppOpenAdManager
import app.ads2.SplashOpenAdManager
import app.ads3.AdHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ads.util.AdUtils

/**
 * Serves three ad kinds. mode is fixed by the constructor, and each branch casts adOwner to the
 * type that constructor stored. A new constructor needs its own mode and matching branches.
 */
class FullScreenContentCallback2 : FullScreenContentCallback {
    // 0: full screen ad, 1: app open ad, 2: splash open ad
    val mode: Int
    /**
     * Typed Any so that one field can hold each kind of owner. A cast made in the wrong mode would
     * throw ClassCastException.
     */
    val adOwner: Any

    /** The splash ad's actions on dismissal (first) and on a failed show (second). */
    private var onDismissed: (() -> Unit)? = null
    /**
     * Both lambdas stay null for the other two constructors, and the ?.invoke calls run them only
     * in mode 2.
     */
    private var onShowFailed: (() -> Unit)? = null

    /**
     * Mode 2. The two lambdas replace a manager call, since the splash path does no fetch of its
     * own.
     */
    constructor(action: SplashOpenAdManager, first: () -> Unit, second: () -> Unit) : super() {
        mode = 2
        adOwner = action
        onDismissed = first
        onShowFailed = second
    }

    /**
     * Mode 0. The loader's slot decides which AdUtils field and which registry callback each event
     * touches.
     */
    constructor(action: FullScreenAdLoader, flag: Boolean) : super() {
        mode = 0
        adOwner = action
    }

    /**
     * Mode 1. The manager supplies currentScreen for analytics and fetchAd for reloading.
     */
    constructor(action: AppOpenAdManager) : super() {
        mode = 1
        adOwner = action
    }

    override fun onAdClicked() {
        when (mode) {
            0 -> {
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG, LogSource.FullScreenAd, null,
                        "${(adOwner as FullScreenAdLoader).slot} full screen ad clicked", null
                    )
                )
                // Every mode ends in the base onAdClicked, and only interstitials log the click
                // with their slot.
                super.onAdClicked()
            }
            else -> super.onAdClicked()
        }
    }

    override fun onAdDismissedFullScreenContent() {
        when (mode) {
            0 -> {
                val slot = (adOwner as FullScreenAdLoader).slot
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG, LogSource.FullScreenAd, null,
                        "$slot full screen ad dismiss", null
                    )
                )
                // The dismissal time is stamped before the slot callback runs, so onDismissed
                // already sees the updated lastAdShownTime.
                AdHelper.lastAdShownTime = System.currentTimeMillis()
                // isInterstitialOnScreen is true from show or impression until dismiss or failure to show.
                AdUtils.isInterstitialOnScreen = false
                // Clearing the slot's ad lets the next load() for that slot request a new one.
                // Then callback onDismissed runs.
                when(slot){
                    AdSlot.DEFAULT->{
                        AdUtils.interstitialAd1 = null
                        AdListenerRegistry.defaultCallback?.onDismissed?.invoke()
                    }
                    AdSlot.NEW_INSTANCE->{
                        AdUtils.interstitialAd2 = null
                        AdListenerRegistry.newInstanceCallback?.onDismissed?.invoke()
                    }
                    AdSlot.EXIT->{
                        AdUtils.interstitialAd3 = null
                        AdListenerRegistry.exitCallback?.onDismissed?.invoke()
                    }
                }
            }
            1 -> {
                val manager = adOwner as AppOpenAdManager
                AdHelper.lastAdShownTime = System.currentTimeMillis()
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG, LogSource.OpenAppAd, null,
                        "app open ad dismissed", null
                    )
                )
                // Both the app open ad and any splash ad are cleared, and isOpenAdShowing is
                // reset, before fetchAd is called, so the manager is asked for a new ad with no
                // open ad held.
                AdUtils.appOpenAd = null
                SplashOpenAdManager.splashAd = null
                AdUtils.isOpenAdShowing = false
                manager.fetchAd()
                // The dismiss analytics event is logged after the reload has been requested.
                AnalyticsLogger.logEvent("open_ad_dismiss", "open_ad_dismiss")
            }
            else -> {
                // Splash dismissal stamps the time and resets the shared open-ad state before the
                // caller's action runs.
                AdHelper.lastAdShownTime = System.currentTimeMillis()
                SplashOpenAdManager.splashAd = null
                AdUtils.isOpenAdShowing = false
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG, LogSource.SplashOpenAd, null,
                        "Splash open ad dismiss", null
                    )
                )
                // The splash caller's dismissal action runs last, once all shared state is reset.
                onDismissed?.invoke()
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (mode) {
            0 -> {
                val slot = (adOwner as FullScreenAdLoader).slot
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.ERROR, LogSource.FullScreenAd, null,
                        "$slot full screen ad failed to show:${adError.message}", null
                    )
                )
                // A failure to show clears the on-screen flag just as a dismissal does, but it
                // does not stamp lastAdShownTime.
                AdUtils.isInterstitialOnScreen = false
                AdUtils.isTestVariant()
                // For full screen ads, the slot's ad is always dropped on a show failure, and
                // callback onFailedToShow runs instead of onDismissed.
                when(slot){
                    AdSlot.DEFAULT->{
                        AdUtils.interstitialAd1 = null
                        AdListenerRegistry.defaultCallback?.onFailedToShow?.invoke()
                    }
                    AdSlot.NEW_INSTANCE->{
                        AdUtils.interstitialAd2 = null
                        AdListenerRegistry.newInstanceCallback?.onFailedToShow?.invoke()
                    }
                    AdSlot.EXIT->{
                        AdUtils.interstitialAd3 = null
                        AdListenerRegistry.exitCallback?.onFailedToShow?.invoke()
                    }
                }
            }
            1 -> {
                val code = adError.code
                val manager = adOwner as AppOpenAdManager
                // The event value carries the error code and the manager's currentScreen.
                AnalyticsLogger.logEvent(
                    "open_ad_failed_to_show",
                    "open_ad_failed_show_ error $code screen ${manager.currentScreen}"
                )
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.ERROR, LogSource.OpenAppAd, null,
                        "app open ad failed to show code:${adError.code} msg:${adError.message}", null
                    )
                )
                AdUtils.isOpenAdShowing = false
                // Only codes 0 and 1 drop the held app open ad; with any other code it stays in
                // AdUtils.appOpenAd. fetchAd runs in either case.
                if (code == 0 || code == 1) {
                    AdUtils.appOpenAd = null
                }
                manager.fetchAd()
            }
            else -> {
                // A splash failure clears splashAd and the showing flag, then runs the second
                // constructor lambda instead of the dismissal one.
                SplashOpenAdManager.splashAd = null
                AdUtils.isOpenAdShowing = false
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.ERROR, LogSource.SplashOpenAd, null,
                        "Splash open ad failed to sho:${adError.message}", null
                    )
                )
                onShowFailed?.invoke()
            }
        }
    }

    /**
     * Only full screen ads react to impressions. Their slot callback onImpression runs here, before
     * the dismiss (onDismissed) or failure (onFailedToShow) callbacks.
     */
    override fun onAdImpression() {
        when (mode) {
            0 -> {
                val slot = (adOwner as FullScreenAdLoader).slot
                AdHelper.lastAdShownTime = System.currentTimeMillis()
                // The flag is set here as well as in onAdShowedFullScreenContent, so it is true
                // whichever of the two events arrives first.
                AdUtils.isInterstitialOnScreen = true
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG, LogSource.FullScreenAd, null,
                        "$slot full screen ad impression", null
                    )
                )
                when(slot){
                    AdSlot.DEFAULT->{
                        AdListenerRegistry.defaultCallback?.onImpression?.invoke()
                    }
                    AdSlot.NEW_INSTANCE->{
                        AdListenerRegistry.newInstanceCallback?.onImpression?.invoke()
                    }
                    AdSlot.EXIT->{
                        AdListenerRegistry.exitCallback?.onImpression?.invoke()
                    }
                }
            }
            else -> super.onAdImpression()
        }
    }

    /**
     * Mode 0 sets isInterstitialOnScreen, and mode 1 logs a per-screen event and sets
     * isOpenAdShowing. Mode 2 only logs, so for splash ads isOpenAdShowing is reset on dismiss or
     * failure but never set true here.
     */
    override fun onAdShowedFullScreenContent() {
        when (mode) {
            0 -> {
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG, LogSource.FullScreenAd, null,
                        "${(adOwner as FullScreenAdLoader).slot} full screen ad show", null
                    )
                )
                AdUtils.isInterstitialOnScreen = true
            }
            1 -> {
                val manager = adOwner as AppOpenAdManager
                // Shorten long screen names for the event key
                val screen = if (manager.currentScreen.length > 26) {
                    // For example, a 30-character screen name keeps its first 26 characters,
                    // giving open_ad_show_ followed by those 26. A 20-character name is used
                    // whole.
                    manager.currentScreen.substring(0, 26)
                } else {
                    manager.currentScreen
                }
                AnalyticsLogger.logEvent("open_ad_show_$screen", "open_ad_show_$screen")
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG, LogSource.OpenAppAd, null,
                        "app open ad show", null
                    )
                )
                // This stays true until a dismissal or a failure to show in mode 1 or 2 resets it.
                AdUtils.isOpenAdShowing = true
            }
            else -> {
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG, LogSource.SplashOpenAd, null,
                        "Splash open ad show", null
                    )
                )
            }
        }
    }
}
