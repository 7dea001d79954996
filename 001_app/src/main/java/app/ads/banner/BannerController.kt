/*
 * Binds a host container and loading view to one of five banner slots kept in the shared AdUtils
 * object, then starts a load for that slot. The constructor validates the unit id and, when
 * remoteEnabled, replaces the slot's weak references with this controller's views. loadBanner then
 * stores the callback and either fails fast and hides the views, or records the slot's container
 * in viewTreeHolder and attaches a BannerLayoutListener. The listener measures the container into
 * heightDp and widthDp and builds the AdView, so the constructor must run before loadBanner, and
 * the size string must match a slot name exactly, case included.
 */
package app.ads.banner

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import app.drasatro.photo.ClickAction
import ads.util.AdUtils
import callbacks.BannerAdCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.LogSource
import utils.ViewAnimator
import helpers.AdIdHelper
import com.brilaro.aifaceswap.AppController as AppFlags
import analytics.AnalyticsLogger
import java.lang.ref.WeakReference
import ads.format.AdFormat as AdType

/**
 * adSize selects the slot by exact string match against BANNER, MEDIUM_RECTANGLE, Collapse,
 * LARGE_BANNER and INLINE_ADAPTIVE. Any other value registers nothing, and loadBanner then logs
 * and sends the requesting event before returning without attaching a listener.
 */
class BannerController(
    placementName: String,
    val activity: FragmentActivity,
    val container: ViewGroup,
    val adUnitId: String,
    val adSize: String,
    val remoteEnabled: Boolean,
    val loadingView: View
) {
    /**
     * Container height in dp, written by BannerLayoutListener on each layout pass. It stays 0
     * until a pass sees a non-null container, and the listener keeps itself registered while it is
     * 0.
     */
    var heightDp: Int = 0
    var widthDp: Int = 0
    /**
     * Holds the observer and container of the slot's registered container, which is not
     * necessarily this.container. The registered one belongs to the last controller built with the
     * same adSize and remoteEnabled true. It stays null until loadBanner passes its checks.
     */
    var viewTreeHolder: Pair<ViewTreeObserver?, ViewGroup?>? = null
    /**
     * Assigned by BannerLayoutListener at the end of every layout pass.
     */
    var layoutListener: ClickAction? = null

    init {
        val adType = AdType.BANNER_AD
        activity.applicationContext?.let {
            ViewAnimator.init(it)
        }

        AdUtils.validateAdUnitId(
            placementName,
            adType,
            adUnitId
        )
        // Registration happens only when remoteEnabled, matching loadBanner, which fails early
        // when it is false, so a disabled controller never takes over a slot.
        if (remoteEnabled) {
            when {
                adSize == "BANNER" -> {
                    AdUtils.bannerContainerRef?.get()?.let {
                        if (it.viewTreeObserver.isAlive)
                            it.viewTreeObserver.removeOnGlobalLayoutListener(null)
                    }
                    // Weak references let the shared AdUtils object point at the views without
                    // keeping them alive after the screen is gone. Once the views are collected,
                    // get() returns null and loadBanner returns early.
                    AdUtils.bannerLoadingViewRef = WeakReference(loadingView)
                    AdUtils.bannerContainerRef = WeakReference(container)
                    // Clears whatever an earlier ad left in the newly registered container.
                    AdUtils.bannerContainerRef?.get()?.removeAllViews()
                }

                adSize == "MEDIUM_RECTANGLE" -> {
                    AdUtils.mediumRectangleContainerRef?.get()?.let {
                        if (it.viewTreeObserver.isAlive)
                            it.viewTreeObserver.removeOnGlobalLayoutListener(null)
                    }
                    AdUtils.mediumRectangleLoadingViewRef = WeakReference(loadingView)
                    AdUtils.mediumRectangleContainerRef = WeakReference(container)
                    AdUtils.mediumRectangleContainerRef?.get()?.removeAllViews()
                }

                adSize == "Collapse" -> {
                    AdUtils.collapsibleContainerRef?.get()?.let {
                        if (it.viewTreeObserver.isAlive)
                            it.viewTreeObserver.removeOnGlobalLayoutListener(null)
                    }
                    AdUtils.collapsibleLoadingViewRef = WeakReference(loadingView)
                    AdUtils.collapsibleContainerRef = WeakReference(container)
                    AdUtils.collapsibleContainerRef?.get()?.removeAllViews()
                }

                adSize == "LARGE_BANNER" -> {
                    AdUtils.largeBannerContainerRef?.get()?.let {
                        if (it.viewTreeObserver.isAlive)
                            it.viewTreeObserver.removeOnGlobalLayoutListener(null)
                    }
                    AdUtils.largeBannerLoadingViewRef = WeakReference(loadingView)
                    AdUtils.largeBannerContainerRef = WeakReference(container)
                    AdUtils.largeBannerContainerRef?.get()?.removeAllViews()
                }

                adSize == "INLINE_ADAPTIVE" -> {
                    AdUtils.inlineAdaptiveContainerRef?.get()?.let {
                        if (it.viewTreeObserver.isAlive)
                            it.viewTreeObserver.removeOnGlobalLayoutListener(null)
                    }
                    AdUtils.inlineAdaptiveLoadingViewRef = WeakReference(loadingView)
                    AdUtils.inlineAdaptiveContainerRef = WeakReference(container)
                    AdUtils.inlineAdaptiveContainerRef?.get()?.removeAllViews()
                }
            }
        }
    }

    /**
     * maxHeight is only read by the INLINE_ADAPTIVE path, where it caps the ad height in dp and
     * must be at least 50 for a load to start.
     */
    fun loadBanner(
        adCallback: BannerAdCallback,
        maxHeight: Int
    ) {
        // The callback is stored per slot before any check, so a later controller with the same
        // adSize replaces the callback an earlier one registered.
        when {
            adSize == "BANNER" ->
                AdUtils.bannerCallback = adCallback

            adSize == "MEDIUM_RECTANGLE" ->
                AdUtils.mediumRectangleCallback = adCallback

            adSize == "Collapse" ->
                AdUtils.collapsibleCallback = adCallback

            adSize == "LARGE_BANNER" ->
                AdUtils.largeBannerCallback = adCallback

            adSize == "INLINE_ADAPTIVE" ->
                AdUtils.inlineAdaptiveCallback = adCallback
        }
        val webViewEnabled = ViewAnimator.isWebViewEnabled(activity)
        // Any one of four conditions fails the load: web view disabled, no network, remote
        // disabled or purchased. In that case the callback is told at once and no layout listener
        // is attached.
        if (!webViewEnabled || !ViewAnimator.isNetworkAvailable() || !remoteEnabled || AppFlags.isPurchased) {
            adCallback.onAdFailedToLoad()
            // viewTreeHolder is set only further down in this method, so on a first call this
            // controller's own container is hidden.
            if (remoteEnabled)
                (viewTreeHolder?.second ?: container).visibility = View.GONE
            else
                container.visibility = View.GONE
            loadingView.visibility = View.GONE
            val message = "can't load banner ad " +
                    "network available:${ViewAnimator.isNetworkAvailable()} " +
                    "remote enabled:$remoteEnabled " +
                    "purchased:${AppFlags.isPurchased} " +
                    "web view enabled:$webViewEnabled"
            // Logging runs on a fresh IO coroutine so the calling thread does not wait on it.
            CoroutineScope(Dispatchers.IO).launch {
                ViewAnimator.log(
                    LogLevel.ERROR,
                    LogSource.BannerAd,
                    message
                )
            }
            AdUtils.isTestVariant()
            return
        } else {
            val message = "loading $adSize " +
                    "remote Enabled: $remoteEnabled" +
                    " bannerId:${adUnitId}"
            CoroutineScope(Dispatchers.IO).launch {
                ViewAnimator.log(
                    LogLevel.DEBUG,
                    LogSource.BannerAd,
                    message
                )
            }
            // The event name carries a hash of the unit id rather than the id itself.
            val analytics = "ad_bn_" + AdIdHelper.hashId(adUnitId) + "_requesting"
            AnalyticsLogger.logEvent(
                analytics,
                analytics
            )
            when {

                adSize == "BANNER" -> {
                    // The slot's registered container is cleared again before each request. If its
                    // weak reference has been collected, either elvis return leaves viewTreeHolder
                    // as it was and attaches no listener.
                    AdUtils.bannerContainerRef?.get()?.removeAllViews()
                    viewTreeHolder = (AdUtils.bannerContainerRef?.get()
                        ?.viewTreeObserver ?: return) to (AdUtils.bannerContainerRef?.get() ?: return)
                }

                adSize == "MEDIUM_RECTANGLE" -> {
                    AdUtils.mediumRectangleContainerRef?.get()?.removeAllViews()
                    viewTreeHolder = (AdUtils.mediumRectangleContainerRef?.get()
                        ?.viewTreeObserver ?: return) to (AdUtils.mediumRectangleContainerRef?.get() ?: return)
                }

                adSize == "Collapse" -> {
                    AdUtils.collapsibleContainerRef?.get()?.removeAllViews()
                    viewTreeHolder = (AdUtils.collapsibleContainerRef?.get()
                        ?.viewTreeObserver ?: return) to (AdUtils.collapsibleContainerRef?.get() ?: return)
                }

                adSize == "LARGE_BANNER" -> {
                    AdUtils.largeBannerContainerRef?.get()?.removeAllViews()
                    viewTreeHolder = (AdUtils.largeBannerContainerRef?.get()
                        ?.viewTreeObserver ?: return) to (AdUtils.largeBannerContainerRef?.get() ?: return)
                }

                adSize == "INLINE_ADAPTIVE" -> {
                    AdUtils.inlineAdaptiveContainerRef?.get()?.removeAllViews()
                    viewTreeHolder = (AdUtils.inlineAdaptiveContainerRef?.get()
                        ?.viewTreeObserver ?: return) to (AdUtils.inlineAdaptiveContainerRef?.get() ?: return)
                }
                else -> {
                    return
                }
            }

            // The listener is added only to a live observer; it fires on the next layout pass,
            // which does the measuring and the actual ad request.
            if (viewTreeHolder?.first?.isAlive == true) {
                viewTreeHolder?.first?.addOnGlobalLayoutListener(
                    BannerLayoutListener(
                        this,
                        maxHeight
                    )
                )
            }
        }
    }
}
