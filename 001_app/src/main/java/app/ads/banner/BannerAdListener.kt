/*
 * Relays Google Mobile Ads banner events to an app callback and keeps the shared banner state in
 * BannerState in step with them. Each instance is bound to one adSlot, and every override branches
 * on it to choose which of five sets of state it touches: a loading flag, a banner view, a
 * container and a placeholder, the last two reached through get(), which may give null. On load
 * the banner view is moved into its container and the placeholder is hidden. On failure the
 * container is collapsed only when it holds nothing. The other events only log and forward to the
 * callback, and all logging is launched as coroutines on Dispatchers.IO, so the listener methods
 * do not wait for it.
 */
package app.ads.banner

import android.view.View
import android.view.ViewGroup
import ads.util.AdUtils as BannerState
import callbacks.BannerAdCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AdLogEvent as AdLogger
import logging.LogLevel
import logging.LogSource

// adSlot: 0 default, 1 inline adaptive, 2 large, 3 medium, any other value collapsible
class BannerAdListener(
    val callback: BannerAdCallback?,
    val loadStartTime: Long,
    val adConfig: BannerController,
    val adSlot: Int
) : AdListener() {
    /**
     * Moves the newly loaded banner into its slot's container and hands it to the callback. Each
     * branch runs the same steps on its own fields: log, clear the loading flag, detach the view,
     * empty the container, add the view and hide the placeholder. If the slot's banner view is
     * null, every ?. step is skipped and callback.onLoaded still receives null.
     */
    override fun onAdLoaded() {
        when (adSlot) {
            0 -> {
                try {
                    // Passes the ad unit id, a tag for the slot and loadStartTime to
                    // BannerAdLogger before any view work, so the load is recorded even when a
                    // later step throws.
                    BannerAdLogger.logLoaded(
                        adUnitId = adConfig.adUnitId,
                        logTag = "Default",
                        loadStartTime = loadStartTime
                    )
                    // The flag is cleared before the view steps, so an exception while attaching
                    // the view still leaves it false.
                    BannerState.defaultBannerLoading = false

                    // A View can have only one parent, and addView throws IllegalStateException
                    // when the view already has one. The banner is therefore first taken out of
                    // whatever ViewGroup holds it. The is-check turns a null parent, or one that
                    // is not a ViewGroup, into a no-op.
                    val parent = BannerState.defaultBannerView?.parent
                    val container2 = if (parent is ViewGroup) parent else null
                    container2?.removeView(BannerState.defaultBannerView)

                    // Empties the container so that it ends with the banner as its only child. If
                    // the banner was already in this same container, the step above has removed
                    // it, and this call clears anything else left there, such as an older banner.
                    BannerState.defaultBannerContainer?.get()?.removeAllViews()
                    BannerState.defaultBannerPlaceholder?.get()?.visibility = View.GONE

                    // If get() gives null here, the banner stays detached from any parent, yet
                    // onLoaded is still called with it.
                    BannerState.defaultBannerContainer?.get()?.addView(BannerState.defaultBannerView)
                    callback?.onLoaded(BannerState.defaultBannerView)
                } catch (e: Exception) {
                    // Any exception from the steps above is caught and only logged. Any callback
                    // call after the failing step is skipped, and onFailed is not called in its
                    // place.
                    val msg = "default banner exception in onAdLoaded -> ${e.message}"
                    // Each log call creates a new CoroutineScope on Dispatchers.IO that is not
                    // tied to any lifecycle, so the message is written off the calling thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        AdLogger.log(LogLevel.ERROR, LogSource.BannerAd, null, msg)
                    }
                }
            }

            1 -> {
                try {
                    BannerAdLogger.logLoaded(
                        adUnitId = adConfig.adUnitId,
                        logTag = "Inline Adaptive",
                        loadStartTime = loadStartTime
                    )
                    // The same sequence as the default slot, applied to the inline adaptive
                    // fields.
                    BannerState.inlineAdaptiveBannerLoading = false

                    val parent = BannerState.inlineAdaptiveBannerView?.parent
                    val container = if (parent is ViewGroup) parent else null
                    container?.removeView(BannerState.inlineAdaptiveBannerView)

                    BannerState.inlineAdaptiveBannerContainer?.get()?.removeAllViews()
                    BannerState.inlineAdaptiveBannerPlaceholder?.get()?.visibility = View.GONE

                    BannerState.inlineAdaptiveBannerContainer?.get()?.addView(BannerState.inlineAdaptiveBannerView)
                    callback?.onLoaded(BannerState.inlineAdaptiveBannerView)
                } catch (e: Exception) {
                    val msg = "inline adaptive banner exception in onAdLoaded -> ${e.message}"
                    CoroutineScope(Dispatchers.IO).launch {
                        AdLogger.log(LogLevel.ERROR, LogSource.BannerAd, null, msg)
                    }
                }
            }

            2 -> {
                try {
                    BannerAdLogger.logLoaded(
                        adUnitId = adConfig.adUnitId,
                        logTag = "large",
                        loadStartTime = loadStartTime
                    )
                    // In the large, medium and collapsible branches the view is added before the
                    // placeholder is hidden, the reverse of slots 0 and 1. Both orders end with
                    // the banner in the container and the placeholder GONE.
                    BannerState.largeBannerLoading = false
                    val parent = BannerState.largeBannerView?.parent
                    val container = if (parent is ViewGroup) parent else null
                    container?.removeView(BannerState.largeBannerView)
                    BannerState.largeBannerContainer?.get()?.removeAllViews()
                    BannerState.largeBannerContainer?.get()?.addView(BannerState.largeBannerView)
                    BannerState.largeBannerPlaceholder?.get()?.visibility = View.GONE

                    callback?.onLoaded(BannerState.largeBannerView)
                } catch (e: Exception) {
                    val msg = "large banner exception in onAdLoaded -> ${e.message}"
                    CoroutineScope(Dispatchers.IO).launch {
                        AdLogger.log(LogLevel.ERROR, LogSource.BannerAd, null, msg)
                    }
                }
            }

            3 -> {
                BannerAdLogger.logLoaded(
                    adUnitId = adConfig.adUnitId,
                    logTag = "medium",
                    loadStartTime = loadStartTime
                )
                BannerState.mediumBannerLoading = false
                val parent = BannerState.mediumBannerView?.parent
                val container = if (parent is ViewGroup) parent else null
                container?.removeView(BannerState.mediumBannerView)
                BannerState.mediumBannerContainer?.get()?.removeAllViews()
                BannerState.mediumBannerContainer?.get()?.addView(BannerState.mediumBannerView)
                BannerState.mediumBannerPlaceholder?.get()?.visibility = View.GONE

                callback?.onLoaded(BannerState.mediumBannerView)
            }

            else -> {
                // Reached for every adSlot outside 0 to 3, negatives included, so a value such as
                // 4, 9 or -1 drives the collapsible state here.
                try {
                    BannerAdLogger.logLoaded(
                        adUnitId = adConfig.adUnitId,
                        logTag = "Collapsible",
                        loadStartTime = loadStartTime
                    )
                    BannerState.collapsibleBannerLoading = false
                    val parent = BannerState.collapsibleBannerView?.parent
                    val container1 = if (parent is ViewGroup) parent else null
                    container1?.removeView(BannerState.collapsibleBannerView)
                    BannerState.collapsibleBannerContainer?.get()?.removeAllViews()
                    BannerState.collapsibleBannerContainer?.get()?.addView(BannerState.collapsibleBannerView)
                    BannerState.collapsibleBannerPlaceholder?.get()?.visibility = View.GONE

                    callback?.onLoaded(BannerState.collapsibleBannerView)
                } catch (e: Exception) {
                    val msg = "collapsible banner exception in onAdLoaded -> ${e.message}"
                    CoroutineScope(Dispatchers.IO).launch {
                        AdLogger.log(LogLevel.ERROR, LogSource.BannerAd, null, msg)
                    }
                }
            }
        }
    }

    /**
     * Records the failure, clears the slot's loading flag, settles the container's visibility,
     * hides the placeholder and calls onFailed. Unlike onAdLoaded, this method neither detaches
     * nor removes the banner view, so a banner added by an earlier successful load stays in its
     * container.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (adSlot) {
            0 -> {
                BannerAdLogger.logLoadFailure(
                    loadStartTime = loadStartTime,
                    adUnitId = adConfig.adUnitId,
                    error = loadAdError,
                    logTag = "Default"
                )
                BannerState.defaultBannerLoading = false
                // childCount is an Int? compared with 0. An empty container is set to GONE. A
                // container still holding an earlier banner (childCount 1) is set to VISIBLE, so
                // that banner keeps showing. When get() gives null, the comparison is false and
                // the else branch's ?. call does nothing.
                if (BannerState.defaultBannerContainer?.get()?.childCount == 0) {
                    BannerState.defaultBannerContainer?.get()?.removeAllViews()
                    BannerState.defaultBannerContainer?.get()?.visibility = View.GONE
                } else {
                    BannerState.defaultBannerContainer?.get()?.visibility = View.VISIBLE
                }

                // The placeholder is hidden in both branches, so a failed load does not leave it
                // showing whenever get() returns it.
                BannerState.defaultBannerPlaceholder?.get()?.visibility = View.GONE
                callback?.onFailed()
            }

            1 -> {
                BannerAdLogger.logLoadFailure(
                    loadStartTime = loadStartTime,
                    adUnitId = adConfig.adUnitId,
                    error = loadAdError,
                    logTag = "Inline Adaptive"
                )
                BannerState.inlineAdaptiveBannerLoading = false

                // Same empty-or-keep rule as the default slot, applied to the inline adaptive
                // container.
                if (BannerState.inlineAdaptiveBannerContainer?.get()?.childCount == 0) {
                    BannerState.inlineAdaptiveBannerContainer?.get()?.removeAllViews()
                    BannerState.inlineAdaptiveBannerContainer?.get()?.visibility = View.GONE
                } else {
                    BannerState.inlineAdaptiveBannerContainer?.get()?.visibility = View.VISIBLE
                }

                BannerState.inlineAdaptiveBannerPlaceholder?.get()?.visibility = View.GONE
                callback?.onFailed()
            }

            2 -> {
                BannerAdLogger.logLoadFailure(
                    loadStartTime = loadStartTime,
                    adUnitId = adConfig.adUnitId,
                    error = loadAdError,
                    logTag = "large"
                )
                BannerState.largeBannerLoading = false
                // Same empty-or-keep rule, applied to the large container.
                if (BannerState.largeBannerContainer?.get()?.childCount == 0) {
                    BannerState.largeBannerContainer?.get()?.removeAllViews()
                    BannerState.largeBannerContainer?.get()?.visibility = View.GONE
                } else {
                    BannerState.largeBannerContainer?.get()?.visibility = View.VISIBLE
                }
                BannerState.largeBannerPlaceholder?.get()?.visibility = View.GONE

                callback?.onFailed()
            }

            3 -> {
                BannerAdLogger.logLoadFailure(
                    loadStartTime = loadStartTime,
                    adUnitId = adConfig.adUnitId,
                    error = loadAdError,
                    logTag = "medium"
                )
                // Same flag reset and empty-or-keep rule, applied to the medium fields.
                BannerState.mediumBannerLoading = false
                if (BannerState.mediumBannerContainer?.get()?.childCount == 0) {
                    BannerState.mediumBannerContainer?.get()?.removeAllViews()
                    BannerState.mediumBannerContainer?.get()?.visibility = View.GONE
                } else {
                    BannerState.mediumBannerContainer?.get()?.visibility = View.VISIBLE
                }
                BannerState.mediumBannerPlaceholder?.get()?.visibility = View.GONE
                // Only the medium branch runs adConfig.layoutListener on failure. It runs after
                // the container and placeholder are settled and before onFailed, and it is skipped
                // when null.
                adConfig.layoutListener?.invoke()
                callback?.onFailed()
            }

            else -> {
                BannerAdLogger.logLoadFailure(
                    loadStartTime = loadStartTime,
                    adUnitId = adConfig.adUnitId,
                    error = loadAdError,
                    logTag = "Collapsible"
                )
                // As in onAdLoaded, this branch covers every adSlot other than 0 to 3.
                BannerState.collapsibleBannerLoading = false
                if (BannerState.collapsibleBannerContainer?.get()?.childCount == 0) {
                    BannerState.collapsibleBannerContainer?.get()?.removeAllViews()
                    BannerState.collapsibleBannerContainer?.get()?.visibility = View.GONE
                } else {
                    BannerState.collapsibleBannerContainer?.get()?.visibility = View.VISIBLE
                }
                BannerState.collapsibleBannerPlaceholder?.get()?.visibility = View.GONE

                callback?.onFailed()
            }
        }
    }

    /**
     * Logs the impression, hides the slot's placeholder and forwards the event. Hiding the
     * placeholder again here keeps it GONE even when the view steps in onAdLoaded were cut short
     * by a caught exception.
     */
    override fun onAdImpression() {
        when (adSlot) {
            0 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "Default banner ad impression")
                }
                // Only the placeholder changes at impression time; the container, the banner view
                // and the loading flag are left as they are.
                BannerState.defaultBannerPlaceholder?.get()?.visibility = View.GONE
                callback?.onAdImpression()
            }

            1 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "Inline Adaptive banner ad impression")
                }
                BannerState.inlineAdaptiveBannerPlaceholder?.get()?.visibility = View.GONE
                callback?.onAdImpression()
            }

            2 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "large banner ad impression")
                }
                BannerState.largeBannerPlaceholder?.get()?.visibility = View.GONE
                callback?.onAdImpression()
            }

            3 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "medium banner ad impression")
                }
                BannerState.mediumBannerPlaceholder?.get()?.visibility = View.GONE
                callback?.onAdImpression()
            }

            else -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "collapsible banner ad impression")
                }
                BannerState.collapsibleBannerPlaceholder?.get()?.visibility = View.GONE
                callback?.onAdImpression()
            }
        }
    }

    /**
     * Logs the open event and forwards it to the callback. Only the default slot also calls
     * super.onAdOpened(), and it does so after the callback.
     */
    override fun onAdOpened() {
        when (adSlot) {
            0 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "Default banner ad opened")
                }
                callback?.onAdOpened()
                super.onAdOpened()
            }

            // For slots 1 to 3 and the else branch, the open event is only logged and forwarded.
            1 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "Inline Adaptive banner ad opened")
                }
                callback?.onAdOpened()
            }

            2 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "large banner ad opened")
                }
                callback?.onAdOpened()
            }

            3 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "medium banner ad opened")
                }
                callback?.onAdOpened()
            }

            else -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "collapsible banner ad opened")
                }
                callback?.onAdOpened()
            }
        }
    }

    /**
     * Logs clicks and forwards them to the callback without touching any banner state, for every
     * adSlot.
     */
    override fun onAdClicked() {
        when (adSlot) {
            0 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "Default banner ad clicked")
                }
                callback?.onAdClicked()
            }

            1 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "Inline Adaptive banner ad clicked")
                }
                callback?.onAdClicked()
            }

            2 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "large banner ad clicked")
                }
                callback?.onAdClicked()
            }

            3 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "medium banner ad clicked")
                }
                callback?.onAdClicked()
            }

            else -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "collapsible banner ad clicked")
                }
                callback?.onAdClicked()
            }
        }
    }

    /**
     * Only adSlot 4 logs the close and forwards onAdClosed to the callback. Every other value goes
     * to super.onAdClosed(), and the callback is not told. That includes values such as 5 or -1,
     * which the else branches of the other methods route to the collapsible state.
     */
    override fun onAdClosed() {
        when (adSlot) {
            4 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AdLogger.log(LogLevel.DEBUG, LogSource.BannerAd, null, "collapsible banner ad closed")
                }
                callback?.onAdClosed()
            }

            else -> {
                // Delegates to the AdListener base implementation, so for these slots close events
                // reach neither the log nor the callback.
                super.onAdClosed()
            }
        }
    }
}
