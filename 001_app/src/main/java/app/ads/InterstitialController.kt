/*
 * Drives full-screen interstitial ads for a FragmentActivity and, through the second constructor,
 * tracks a cache editor's body sink, with the same four fields holding different objects in each
 * use. showFullScreenAd shows a preloader, then either loads a new ad under an AdLoadTimer or,
 * when the ad for the requested AdType is already held in MyApplication, posts a DelayedAdRunnable
 * one second later. loadAndShowAd shows the held ad at once, registering its AdCallback in the
 * Registry slot for that type. Both skip the ad while AdTimer.lastAdShownTime is in the future,
 * and close aborts the cache editor at most once.
 */
package app.ads

import adcallbacks.AdCallback
import android.os.Handler
import android.os.Looper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import ads.util.AdUtils as MyApplication
import com.brilaro.aifaceswap.AppController as BillingClientSetup
import com.google.android.gms.ads.interstitial.InterstitialAd
import helpers.IoUtils
import ads.fullscreen.FullScreenContentCallback2 as AdContentCallback
import interstitial.AdLoadTimer
import interstitial.AdTimeoutAction
import interstitial.AdType
import interstitial.DelayedAdRunnable
import ads.fullscreen.FullScreenAdLoader
import interstitial.FullScreenLoadCallback
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lifecycle.LifecycleHook
import logging.LogSource as AdCategory
import logging.AdLogEvent as AdLogger
import logging.LogLevel
import registry.AdListenerRegistry as Registry
import okhttp3.internal.cache.DiskLruCache.Editor as CacheEditor
import okio.Sink
import timing.AdTimer
import utils.ViewAnimator as Utility

class InterstitialController {
    /**
     * Checked and set under the DiskCache lock in close; showFullScreenAd also skips its fallback
     * actions once it is true.
     */
    var closed = false

    // The main-thread handler, or the owning cache when writing a cache body.
    val handler: Any

    // The activity, or the cache editor when writing a cache body.
    val activity: Any

    // The load timer, or the body sink when writing a cache body.
    var pending: Any? = null

    // The lifecycle callbacks, or the forwarding body sink when writing a cache body.
    val callbacks: Any

    constructor(activity: FragmentActivity) {
        this.activity = activity
        handler = Handler(Looper.getMainLooper())
        Utility.getAppOpenSponsorAds(activity.applicationContext)
        val lifecycleCallbacks = com.google.firebase.messaging.LifecycleEventCallbacks(LifecycleHook(this, 2))
        callbacks = lifecycleCallbacks
        // Registered on the Application, so the callbacks receive lifecycle events from every
        // activity of the app, not only this one.
        activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    constructor(cache: DiskCache, editor: CacheEditor) {
        handler = cache
        activity = editor
        // Index 1 is the entry's second file, which DiskCache sets up as the body.
        val sink = editor.newSink(1)
        pending = sink
        callbacks = CacheBodySink(cache, this, sink)
    }

    fun close() {
        // The DiskCache instance is the lock, so of several close calls only the first gets past
        // this check, even across threads.
        synchronized(handler as DiskCache) {
            if (closed) return
            closed = true
        }
        // The raw sink is closed before the abort; an IOException from abort is swallowed, so
        // close does not throw for it.
        IoUtils.closeQuietly(pending as Sink)
        try {
            (activity as CacheEditor).abort()
        } catch (e: IOException) {
        }
    }

    /**
     * Launches an INFO log on the IO dispatcher without waiting and always returns an empty
     * string.
     */
    fun logScreenName(): String {
        CoroutineScope(Dispatchers.IO).launch {
            AdLogger.log(LogLevel.INFO, AdCategory.FullScreenAd, null, "Ad validation screen Name ")
        }
        return ""
    }

    fun showFullScreenAd(
        screen: String,
        checkInternet: Boolean,
        defaultAction: () -> Unit,
        layout: ConstraintLayout,
        serverName: String?,
        primaryAction: () -> Unit,
        finalAction: () -> Unit,
        closeAction: () -> Unit,
        finalOnAction: () -> Unit,
        contextAction: () -> Unit,
        suspendContext: () -> Unit,
        suspendView: () -> Unit,
        adType: AdType
    ) {
        val activity = this.activity as FragmentActivity
        val webViewEnable = Utility.isWebViewEnabled(activity)
        // A future lastAdShownTime pauses ads: with it set 30000 ms ahead, every call in the next
        // 30 s takes the else branch.
        val adsPaused = AdTimer.lastAdShownTime > System.currentTimeMillis()
        // All five conditions are needed to try an ad: not paused, WebView enabled, network up,
        // checkInternet true and not purchased.
        if (!adsPaused && webViewEnable && Utility.isNetworkAvailable() && checkInternet && !BillingClientSetup.isPurchased) {
            // At most one of these can be true, the one matching adType; for example, EXIT_AD with
            // interstitialAd3 null leaves all three false and loads a new ad.
            val ad1 = MyApplication.interstitialAd1 != null && adType == AdType.DEFAULT_AD
            val ad2 = MyApplication.interstitialAd2 != null && adType == AdType.NEW_INSTANCE_AD
            val ad3 = MyApplication.interstitialAd3 != null && adType == AdType.EXIT_AD
            if (!ad1 && !ad2 && !ad3) {
                Utility.showPreloader(activity, layout, true, serverName)
                Utility.currentPreloader?.show()
                val timeoutTask = AdTimeoutAction(
                    this,
                    defaultAction,
                    screen,
                    checkInternet,
                    finalOnAction,
                    contextAction,
                    suspendContext,
                    suspendView,
                    adType
                )
                val timer = AdLoadTimer(this, timeoutTask)
                pending = timer
                timer.start()
                logScreenName()
                FullScreenAdLoader(
                    "",
                    activity,
                    screen,
                    adType
                ).load(
                    FullScreenLoadCallback(
                        this,
                        primaryAction,
                        defaultAction,
                        screen,
                        checkInternet,
                        finalOnAction,
                        contextAction,
                        suspendContext,
                        suspendView,
                        adType,
                        finalAction,
                        closeAction
                    ),
                    checkInternet
                )
            } else {
                val handler = this.handler as Handler
                // Clears every pending post on the handler, including an earlier
                // DelayedAdRunnable, so calls within one second leave only the latest run
                // scheduled.
                handler.removeCallbacksAndMessages(null)
                Utility.showPreloader(activity, layout, true, serverName)
                Utility.currentPreloader?.show()
                // The ad is already held, so the runnable follows the preloader after a fixed 1000
                // ms instead of a load.
                handler.postDelayed(
                    DelayedAdRunnable(
                        this,
                        defaultAction,
                        screen,
                        checkInternet,
                        finalOnAction,
                        contextAction,
                        suspendContext,
                        suspendView,
                        adType
                    ), 1000
                )
            }
        } else {
            // When paused, AdTimer handles it; otherwise the reason is logged with each
            // condition's value, for example network connected:false remote:true purchased:false
            // web view enabled:true.
            if (adsPaused) {
                AdTimer.showInterstitialMethod(AdCategory.FullScreenAd)
            } else {
                val message = "can't load $adType full screen ad network connected:${Utility.isNetworkAvailable()} remote:$checkInternet purchased:${BillingClientSetup.isPurchased} web view enabled:$webViewEnable"
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, AdCategory.FullScreenAd, null, message)
                }
            }
            // In either case defaultAction and then closeAction run at once, unless closed is
            // already true.
            if (!closed) {
                defaultAction()
                closeAction()
            }
        }
    }

    fun loadAndShowAd(
        screen: String,
        checkInternet: Boolean,
        defaultComplete: () -> Unit,
        primaryError: () -> Unit,
        dismissAction: () -> Unit,
        timeoutAction: () -> Unit,
        adType: AdType
    ) {
        // While paused, timeoutAction runs before AdTimer is told, and no callback is registered.
        if (AdTimer.lastAdShownTime > System.currentTimeMillis()) {
            timeoutAction()
            AdTimer.showInterstitialMethod(AdCategory.FullScreenAd)
            return
        }
        logScreenName()
        val activity = this.activity as FragmentActivity
        val fullScreenAdLoader =
            FullScreenAdLoader(
                "",
                activity,
                screen,
                adType
            )
        // Bundles the four actions; the when below stores it in the Registry slot for adType,
        // replacing any earlier callback there.
        val fullScreenCallback =
            AdCallback(defaultComplete, primaryError, dismissAction, timeoutAction)
        try {
            // If either showing flag is set, the call does nothing: no callback is registered and
            // no action runs.
            if (!MyApplication.isShowingFullScreenAd && !MyApplication.isFullScreenAdShowing) {
                val adCallback: InterstitialAd? = when (adType) {
                    AdType.DEFAULT_AD -> {
                        Registry.defaultAdCallback = fullScreenCallback
                        MyApplication.interstitialAd1
                    }

                    AdType.NEW_INSTANCE_AD -> {
                        Registry.primaryAdCallback = fullScreenCallback
                        MyApplication.interstitialAd2
                    }

                    AdType.EXIT_AD -> {
                        Registry.finalAdCallback = fullScreenCallback
                        MyApplication.interstitialAd3
                    }
                }
                val webViewEnabled = Utility.isWebViewEnabled(activity)
                // Any of these falls back without showing: the flag is cleared and onAdsClose of
                // the callback just registered runs.
                if (adCallback == null || !checkInternet || BillingClientSetup.isPurchased || !webViewEnabled) {
                    MyApplication.isShowingFullScreenAd = false
                    when (adType) {
                        AdType.DEFAULT_AD -> {
                            // onAdsClose is cast to () -> Unit; a ClassCastException here is
                            // caught by the catch below and ends the call.
                            if (Registry.defaultAdCallback != null) {
                                (Registry.defaultAdCallback!!.onAdsClose as () -> Unit).invoke()
                            }
                        }

                        AdType.NEW_INSTANCE_AD -> {
                            if (Registry.primaryAdCallback != null) {
                                (Registry.primaryAdCallback!!.onAdsClose as () -> Unit).invoke()
                            }
                        }

                        AdType.EXIT_AD -> {
                            if (Registry.finalAdCallback != null) {
                                (Registry.finalAdCallback!!.onAdsClose as () -> Unit).invoke()
                            }
                        }
                    }
                    return
                } else {
                    // Attached before show so the ad's full-screen events reach AdContentCallback
                    // from the start.
                    adCallback.fullScreenContentCallback =
                        AdContentCallback(fullScreenAdLoader, checkInternet)
                    // Set before showing, so a second call during display stops at the flag check
                    // above.
                    MyApplication.isShowingFullScreenAd = true
                    val ads = when (adType) {
                        AdType.DEFAULT_AD -> MyApplication.interstitialAd1
                        AdType.NEW_INSTANCE_AD -> MyApplication.interstitialAd2
                        AdType.EXIT_AD -> MyApplication.interstitialAd3
                    }
                    ads?.show(activity)
                }
            }
        } catch (e: Exception) {
            // Failures while showing the ad are ignored.
        }
    }

    /** Shows the held default interstitial, if there is one; nothing happens otherwise. */
    fun show() = loadAndShowAd("", true, {}, {}, {}, {}, AdType.DEFAULT_AD)
}
