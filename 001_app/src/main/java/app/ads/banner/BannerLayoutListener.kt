/*
 * Turns a layout pass of a banner container into a single ad request through the Google Mobile Ads
 * SDK. onGlobalLayout converts the container's measured pixels into dp on the shared
 * BannerController and checks those sizes against a minimum for the controller's adSize. It then
 * builds an AdView, picks an AdSize, loads a request and attaches a BannerAdListener with the
 * stored callback. Each slot has a loading flag in AdUtils that this code raises before loading,
 * so overlapping passes start no second request. Afterwards the listener removes itself once a
 * nonzero height has been measured, whatever the size check decided.
 */
package app.ads.banner

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.ViewTreeObserver
import app.drasatro.photo.ClickAction
import ads.util.AdUtils
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.LogSource
import utils.ViewAnimator

/**
 * maxHeight is the value passed to BannerController.loadBanner; only the INLINE_ADAPTIVE path
 * reads it.
 */
class BannerLayoutListener(
    val banner: BannerController,
    val maxHeight: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Without display metrics the method returns before the cleanup at its end, so the
        // listener stays registered and tries again on the next layout pass.
        val scale = banner.activity.resources?.displayMetrics?.density ?: return
        val container = banner.viewTreeHolder?.second
        if (container != null) {
            // Pixels are divided by density and truncated to whole dp. For example, a container
            // 150 px tall and 1080 px wide at density 3.0 gives heightDp 50 and widthDp 360.
            banner.heightDp = (container.measuredHeight / scale).toInt()
            banner.widthDp = (container.measuredWidth / scale).toInt()
        }
        ViewAnimator.log(
            LogLevel.INFO,
            LogSource.BannerAd,
            banner.adSize + " height:" + banner.heightDp + " width:" + banner.widthDp
        )
        // Returning from this block skips the load but still runs the listener cleanup below.
        with(banner) {
            val context = banner.activity
            // Each branch follows the same shape: size check, callback read, loading flag check,
            // then AdView, AdSize, request and listener. Only the sizing differs between branches.
            when {
                adSize == "BANNER" -> when {
                    // The minimum is 50 by 320 dp. If the height is nonzero the listener is still
                    // removed afterwards, so a too-small container gets no retry on later passes.
                    heightDp >= 50 && widthDp >= 320 -> {
                        // The callback is read from AdUtils at layout time, so it is the one the
                        // latest loadBanner for this slot stored.
                        val cache = AdUtils.bannerCallback
                        try {
                            // Another pass has already started a banner load, so this pass only
                            // logs and then falls through to the cleanup.
                            if (AdUtils.isBannerLoading) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    ViewAnimator.log(
                                        LogLevel.DEBUG,
                                        LogSource.BannerAd,
                                        "Default banner ad already in loading process"
                                    )
                                }
                            } else {
                                // The flag is raised before the AdView exists, so every later pass
                                // skips loading until it is cleared. In this method it is cleared
                                // only when the container reference is gone.
                                AdUtils.isBannerLoading = true
                                // Each accepted pass builds a new AdView and replaces the one
                                // AdUtils held before.
                                AdUtils.bannerAdView = AdView(context.applicationContext).apply {
                                    adUnitId = banner.adUnitId
                                }
                                AdUtils.bannerAdView?.let {
                                    // If the registered container has been collected, this clears
                                    // the flag and leaves the with block, and no request is made.
                                    val adHelper = (AdUtils.bannerContainerRef?.get() ?: run {
                                        AdUtils.isBannerLoading = false
                                        return@with
                                    })
                                    val display: Display = context.windowManager.defaultDisplay
                                    val outMetrics = DisplayMetrics()
                                    display.getMetrics(outMetrics)
                                    val density = outMetrics.density
                                    // Width comes from the registered slot container in pixels,
                                    // falling back to the screen width when that container has not
                                    // been laid out. For example, 1080 px at density 2.75 gives an
                                    // anchored adaptive request for 392 dp.
                                    var adWidthPixels =
                                        adHelper.width.toFloat()
                                    if (adWidthPixels == 0f) adWidthPixels =
                                        outMetrics.widthPixels.toFloat()
                                    val adWidth = (adWidthPixels / density).toInt()
                                    it.setAdSize(
                                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                                            context,
                                            adWidth
                                        )
                                    )
                                }
                                val adRequest = AdRequest.Builder().build()
                                // The start time is taken just before loadAd and handed to
                                // BannerAdListener with the callback and the controller. The last
                                // argument differs per slot: 0 here, 3 for medium rectangle, 4 for
                                // collapsible, 2 for large banner and 1 for inline adaptive.
                                val adLoadStartTime = System.currentTimeMillis()
                                AdUtils.bannerAdView?.loadAd(adRequest)
                                // Set an AdListener.
                                AdUtils.bannerAdView?.adListener = BannerAdListener(
                                    cache,
                                    adLoadStartTime,
                                    banner,
                                    0
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }

                    else -> {
                        // Only the test variant logs this. In other builds a too-small container
                        // produces no log and no callback here.
                        if (AdUtils.isTestVariant())
                            ViewAnimator.log(
                                LogLevel.ERROR,
                                LogSource.BannerAd,
                                "Incorrect view size, view height size must be greater or equal to 50dp and width must be 350dp"
                            )
                    }
                }

                adSize == "MEDIUM_RECTANGLE" -> when {
                    // The minimum is 250 by 300 dp. The AdView then uses the fixed
                    // MEDIUM_RECTANGLE size, so no width calculation is needed.
                    heightDp >= 250 && widthDp >= 300 -> {
                        val cache = AdUtils.mediumRectangleCallback
                        try {
                            if (AdUtils.isMediumRectangleLoading) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    ViewAnimator.log(
                                        LogLevel.DEBUG,
                                        LogSource.BannerAd,
                                        "medium banner ad already in loading process"
                                    )
                                }
                            } else {
                                AdUtils.isMediumRectangleLoading = true
                                AdUtils.mediumRectangleAdView = AdView(context.applicationContext).apply {
                                    adUnitId = banner.adUnitId
                                }


                                AdUtils.mediumRectangleAdView?.setAdSize(AdSize.MEDIUM_RECTANGLE)

                                val adRequest = AdRequest.Builder().build()
                                val adLoadStartTime = System.currentTimeMillis()
                                AdUtils.mediumRectangleAdView?.loadAd(adRequest)
                                // Set an AdListener.
                                AdUtils.mediumRectangleAdView?.adListener = BannerAdListener(
                                    cache,
                                    adLoadStartTime,
                                    banner,
                                    3
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }

                    else -> {
                        ViewAnimator.log(
                            LogLevel.ERROR,
                            LogSource.BannerAd,
                            "Incorrect view size, view height size must be greater or equal to 250dp and width must be 300dp"
                        )
                    }
                }

                adSize == "Collapse" -> when {
                    // Only height is checked for the collapsible slot; width does not gate the
                    // load.
                    heightDp < 50 -> ViewAnimator.log(
                        LogLevel.ERROR,
                        LogSource.BannerAd,
                        "Incorrect view size, view size must be greater or equal to 50dp"
                    )

                    else -> {
                        val cache = AdUtils.collapsibleCallback
                        try {
                            if (AdUtils.isCollapsibleLoading) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    ViewAnimator.log(
                                        LogLevel.DEBUG,
                                        LogSource.BannerAd,
                                        "collapsible banner ad already in loading process"
                                    )
                                }
                            } else {
                                AdUtils.isCollapsibleLoading = true
                                val extras = Bundle()
                                // These extras are passed as AdMob network extras on the request
                                // below; the collapsible key with value bottom asks for a
                                // collapsible banner anchored at the bottom.
                                extras.putString("collapsible", "bottom")

                                // Unlike the other slots, this AdView is built with the activity
                                // itself rather than its application context.
                                AdUtils.collapsibleAdView = AdView(context).apply {
                                    adUnitId = banner.adUnitId.toString()
                                }
                                AdUtils.collapsibleAdView?.let { adViews ->
                                    val adHelper = banner.container
                                    val display: Display = context.windowManager.defaultDisplay
                                    val outMetrics = DisplayMetrics()

                                    display.getMetrics(outMetrics)

                                    val density = outMetrics.density

                                    var adWidthPixels = adHelper.width.toFloat()

                                    // If the ad hasn't been laid out, default to the full screen width.
                                    if (adWidthPixels == 0f) {
                                        adWidthPixels = outMetrics.widthPixels.toFloat()
                                    }

                                    val adWidth = (adWidthPixels / density).toInt()
                                    val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)



                                    adViews.setAdSize(adSize)
                                }
                                val adRequest = AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                                    .build()
                                val adLoadStartTime = System.currentTimeMillis()
                                AdUtils.collapsibleAdView?.loadAd(adRequest)
                                // Set an AdListener.
                                AdUtils.collapsibleAdView?.adListener = BannerAdListener(
                                    cache,
                                    adLoadStartTime,
                                    banner,
                                    4
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }
                }

                adSize == "LARGE_BANNER" -> when {
                    // The minimum is 100 by 320 dp, which matches the fixed LARGE_BANNER size set
                    // below.
                    heightDp >= 100 && widthDp >= 320 -> {
                        val cache = AdUtils.largeBannerCallback
                        try {
                            if (AdUtils.isLargeBannerLoading) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    ViewAnimator.log(
                                        LogLevel.DEBUG,
                                        LogSource.BannerAd,
                                        "large banner ad already in loading process"
                                    )
                                }
                            } else {
                                AdUtils.isLargeBannerLoading = true
                                AdUtils.largeBannerAdView = AdView(context.applicationContext).apply {
                                    adUnitId = banner.adUnitId
                                }
                                AdUtils.largeBannerAdView?.setAdSize(AdSize.LARGE_BANNER)

                                val adRequest = AdRequest.Builder().build()
                                val adLoadStartTime = System.currentTimeMillis()
                                AdUtils.largeBannerAdView?.loadAd(adRequest)
                                // Set an AdListener.
                                AdUtils.largeBannerAdView?.adListener = BannerAdListener(
                                    cache,
                                    adLoadStartTime,
                                    banner,
                                    2
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }

                    else -> {
                        ViewAnimator.log(
                            LogLevel.ERROR,
                            LogSource.BannerAd,
                            "Incorrect view size, view height size must be greater or equal to 100dp and width must be 320dp"
                        )
                    }
                }

                adSize == "INLINE_ADAPTIVE" -> when {
                    // This slot ignores the measured heightDp and widthDp and checks the caller's
                    // maxHeight instead. Anything below 50 only logs, and only in the test
                    // variant.
                    maxHeight < 50 -> {
                        if (AdUtils.isTestVariant())
                            ViewAnimator.log(
                                LogLevel.ERROR,
                                LogSource.BannerAd,
                                "Incorrect view size, view height size must be greater or equal to 50dp and width must be 350dp"
                            )
                    }

                    else -> {
                        try {
                            val cache = AdUtils.inlineAdaptiveCallback
                            if (AdUtils.isInlineAdaptiveLoading) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    ViewAnimator.log(
                                        LogLevel.DEBUG,
                                        LogSource.BannerAd,
                                        "Inline Adaptive banner ad already in loading process"
                                    )
                                }
                            } else {
                                AdUtils.isInlineAdaptiveLoading = true
                                AdUtils.inlineAdaptiveAdView = AdView(context.applicationContext).apply {
                                    adUnitId = banner.adUnitId
                                }
                                // The size, request and listener are all set up inside this block,
                                // so nothing loads unless the container reference still holds a
                                // view; otherwise the flag is cleared.
                                AdUtils.inlineAdaptiveContainerRef?.get()?.let {
                                    val display: Display? = context.windowManager?.defaultDisplay
                                    val outMetrics = DisplayMetrics()
                                    display?.getMetrics(outMetrics)

                                    val density = outMetrics.density

                                    // For example, a 720 px container at density 2.0 gives 360 dp.
                                    // With maxHeight 250, the inline adaptive size is requested
                                    // 360 dp wide with its height capped at 250.
                                    var adWidthPixels = it.width.toFloat()

                                    // If the ad hasn't been laid out, default to the full screen width.
                                    if (adWidthPixels == 0f) {
                                        adWidthPixels = outMetrics.widthPixels.toFloat()
                                    }

                                    val adWidth = (adWidthPixels / density).toInt()

                                    // Get Inline Adaptive banner AdSize for given device and ad unit.
                                    val adSize = AdSize.getInlineAdaptiveBannerAdSize(
                                        adWidth,
                                        maxHeight
                                    )

                                    AdUtils.inlineAdaptiveAdView?.setAdSize(adSize)

                                    val adRequest = AdRequest.Builder().build()
                                    val adLoadStartTime = System.currentTimeMillis()
                                    AdUtils.inlineAdaptiveAdView?.loadAd(adRequest)

                                    // Set an AdListener.
                                    AdUtils.inlineAdaptiveAdView?.adListener = BannerAdListener(
                                        cache,
                                        adLoadStartTime,
                                        banner,
                                        1
                                    )

                                } ?: run { AdUtils.isInlineAdaptiveLoading = false }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }

                else -> {
                    ViewAnimator.log(
                        LogLevel.ERROR,
                        LogSource.BannerAd,
                        "Incorrect Ad Size, Use AdSizes.BANNER or AdSizes.MEDIUM_RECTANGLE only"
                    )
                }
            }
        }
        // Removal waits for a nonzero measured height, so a pass on an unlaid or collapsed
        // container leaves the listener in place for the next pass. It goes through the
        // container's current observer rather than the one stored in viewTreeHolder.
        if (banner.heightDp != 0) {
            banner.viewTreeHolder?.second?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
        // Reassigned on every pass, including passes that keep the listener registered.
        banner.layoutListener = ClickAction(2, banner, this)
    }
}
