/*
 * Shows the home screen's native ad and then its adaptive banner in the fragment's binding, in
 * that order. invoke either shows or hides the native frame and its loader; when shown it pauses
 * and calls inflateNativeAd, which builds a NativeAdView, tints it and hands it to
 * AdHelper.loadNativeAd. A false result from inflateNativeAd ends invoke before the banner step.
 * After a further pause the banner step reuses the shared AdHelper.currentBannerAd, destroys it
 * for premium users, or starts a new load when the frame is empty. AdHelper's flags and
 * currentBannerAd are state shared with other screens.
 */
package app.home.actions

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.HomeFragment
import app.ads3.AdHelper
import ads.util.AdUtils
import app.banner.BannerStateCallback
import app.callbacks.DefaultCallback
import app.support.AppUtilsKt
import app.support.ScreenSize
import utils.ViewAnimator
import app.core.CallbackWrapper
import analytics.AnalyticsLogger
import app.billing2.BannerAdBuilder
import app.remoteconfig2.BannerAdListener
import app.remoteconfig2.BannerResultCallback
import kotlinx.coroutines.delay

class HomeAdLoader(
    private val fragment: HomeFragment,
) {
    suspend operator fun invoke() {
        // The native ad slot appears only when the home native ad is enabled, the user is not premium and ads are
        // enabled; otherwise both frames are hidden.
        if (AdHelper.nativeHomeEnabled && !AppController.isPremium && AdUtils.adsEnabled) {
            fragment.binding?.let { binding -> AppUtilsKt.show2(binding.nativeAdFrame) }
            fragment.binding?.let { binding -> AppUtilsKt.show2(binding.nativeAdLoader.root) }

            // Pauses 100 ms between making the native frame visible and inflating the ad into it.
            delay(100)
            // A false result means the fragment lost its activity, binding or context, so invoke
            // also skips the banner.
            if (!inflateNativeAd()) return
        } else {
            fragment.binding?.let { binding -> ViewAnimator.hide(binding.nativeAdFrame) }
            fragment.binding?.let { binding -> ViewAnimator.hide(binding.nativeAdLoader.root) }
        }
        // Runs on both branches, so the banner step starts about 700 ms in when the native ad
        // loads and 600 ms in when it is hidden.
        delay(600)
        // The banner is shown only when the home adaptive banner is enabled, on the default screen size. A missing activity
        // gives null, which never equals DEFAULT, so the banner is skipped.
        if (AdHelper.adaptiveBannerHomeEnabled && fragment.activity?.let { AnalyticsLogger.getScreenSize(it) } == ScreenSize.DEFAULT) {
            // The outer condition does not check adsEnabled, so it is checked here before the
            // container is shown.
            if (AdUtils.adsEnabled) {
                AppUtilsKt.show2(fragment.binding!!.bannerContainer)
                fragment.activity?.let { context ->
                    val bannerLayout = fragment.binding!!.bannerFrame
                    val loaderContainerBanner = fragment.binding!!.bannerLoader.rootLayout
                    // The same handler goes to the reused banner's listener and to the new
                    // banner's onClose callback.
                    val handler = HomeActionSupplier(
                        fragment,
                        10
                    )

                    // A null currentBannerAd gives a null parent, as does a banner that is not
                    // attached, so both cases take the else branch and never reuse the shared
                    // banner.
                    if (AdHelper.currentBannerAd?.parent != null) {
                        // For premium users the shared banner is destroyed and the reference
                        // cleared, so no later call finds it to reuse, and both frames are hidden.
                        if (AppController.isPremium) {
                            AdHelper.currentBannerAd?.destroy()
                            AdHelper.currentBannerAd = null

                            bannerLayout.visibility = View.GONE
                            loaderContainerBanner.visibility = View.GONE
                        } else {
                            (AdHelper.currentBannerAd?.parent as ViewGroup).removeView(AdHelper.currentBannerAd)
                            AdHelper.currentBannerAd?.resume()

                            bannerLayout.visibility = View.VISIBLE
                            loaderContainerBanner.visibility = View.GONE

                            // Clears any earlier child so the reused banner is the frame's only
                            // child.
                            bannerLayout.removeAllViews()
                            bannerLayout.addView(AdHelper.currentBannerAd)
                            // Replaces the listener so banner events update this frame and loader
                            // instead of the ones it was created with.
                            AdHelper.currentBannerAd?.adListener = BannerAdListener(
                                bannerLayout,
                                loaderContainerBanner,
                                handler,
                                1
                            )
                        }
                    } else {
                        // An empty frame means no banner is shown here yet: the loader and frame
                        // become visible and a new banner load starts.
                        if (bannerLayout.childCount == 0) {
                            loaderContainerBanner.visibility = View.VISIBLE
                            bannerLayout.visibility = View.VISIBLE
                            val bannerAdBuilder = BannerAdBuilder(
                                context,
                                "home_adaptive_banner",
                                6,
                                false
                            )
                            bannerAdBuilder.adKey = "home_adaptive_banner"
                            // The banner unit id comes from resources; the same frame and loader
                            // are passed to the load and to the started, failed and succeeded
                            // callbacks.
                            bannerAdBuilder.loadBanner(
                                context.getString(R.string.home_screen_banner),
                                AdHelper.adaptiveBannerHomeEnabled,
                                bannerLayout,
                                loaderContainerBanner,
                                onStarted = BannerStateCallback(8, bannerLayout, loaderContainerBanner),
                                onFailed = BannerResultCallback(
                                    bannerLayout,
                                    loaderContainerBanner,
                                    0
                                ),
                                onSucceed = BannerResultCallback(bannerLayout, loaderContainerBanner, 1),
                                onImpression = DefaultCallback(9),
                                onClose = CallbackWrapper(handler, 29),
                                onClicked = DefaultCallback(9),
                                onDestroy = DefaultCallback(9)
                            )
                        } else {
                            // The frame already holds a banner, so only the loader is hidden.
                            loaderContainerBanner.visibility = View.GONE
                            bannerLayout.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates and shows the home native ad.
     * Returns false when the fragment is no longer attached, which ends the whole load.
     */
    private fun inflateNativeAd(): Boolean {
        // A null root with attachToRoot false inflates a detached view; loadNativeAd is handed it
        // below.
        val adView = LayoutInflater.from(fragment.context).inflate(
            R.layout.native_ad_new_media_home, null as ViewGroup?,
            false
        )

        // Each required child is looked up by id, and a missing one throws an exception naming the
        // resource, so a layout without these ids fails before any ad request.
        val appIcon = adView.findViewById<ImageFilterView>(R.id.ad_app_icon)
            ?: throw NullPointerException(
                ("Missing required view with ID: ") + adView.resources
                    .getResourceName(R.id.ad_app_icon)
            )

        val adBody = adView.findViewById<TextView>(R.id.ad_body)
            ?: throw NullPointerException(
                ("Missing required view with ID: ") + adView.resources
                    .getResourceName(R.id.ad_body)
            )

        val adCallToAction = adView.findViewById<MaterialButton>(R.id.ad_call_to_action)
            ?: throw NullPointerException(
                ("Missing required view with ID: ") + adView.resources
                    .getResourceName(R.id.ad_call_to_action)
            )

        val adHeadline = adView.findViewById<TextView>(R.id.ad_headline)
            ?: throw NullPointerException(
                ("Missing required view with ID: ") + adView.resources
                    .getResourceName(R.id.ad_headline)
            )

        val adMedia = adView.findViewById<MediaView>(R.id.ad_media)
            ?: throw NullPointerException(
                ("Missing required view with ID: ") + adView.resources
                    .getResourceName(R.id.ad_media)
            )

        val ads = adView.findViewById<TextView>(R.id.ads)
            ?: throw NullPointerException(
                ("Missing required view with ID: ") + adView.resources
                    .getResourceName(R.id.ads)
            )

        val parentLayout = adView.findViewById<ConstraintLayout>(R.id.parentLayout)
            ?: throw NullPointerException(
                ("Missing required view with ID: ") + adView.resources
                    .getResourceName(R.id.parentLayout)
            )

        // The layout's root must be a NativeAdView, or this cast throws ClassCastException.
        val nativeAdView = adView as NativeAdView

        try {
            // A detached fragment has no context, so color is null and the styling is skipped.
            val color = fragment.context?.let {
                AnalyticsLogger.getColor(
                    it,
                    R.color.default_native_color,
                    AdHelper.splashNativeColor
                )
            }
            if (color != null) {
                adCallToAction.setBackgroundColor(color)
                adCallToAction.backgroundTintList = ColorStateList.valueOf(color)

                // The stroke is only set when the background is a GradientDrawable; it is 1 pixel
                // wide in the resolved colour.
                if (nativeAdView.background is GradientDrawable) {
                    val gradientDrawable = nativeAdView.background as GradientDrawable
                    gradientDrawable.setStroke(1, color)
                }
            }
        } catch (e: java.lang.Exception) {
            // Styling is optional; the ad keeps its default colours.
        }
        // Because let is inline, each return false inside it returns from inflateNativeAd itself;
        // a null activity skips the whole call and execution goes on below.
        fragment.activity?.let { act ->
            AdHelper.loadNativeAd(
                act,
                nativeAdView,
                fragment.binding?.nativeAdFrame ?: return false,
                (fragment.binding ?: return false).nativeAdLoader.root,
                fragment.context?.getString(R.string.home_screen_native) ?: return false,
                AdHelper.nativeHomeEnabled,
                160
            )
        }

        Log.d(
            "SDRESS", "remote is " +
                    AdHelper.adaptiveBannerHomeEnabled
        )
        // With a null activity the native load at 198 was skipped and this returns false, so
        // invoke stops before the banner.
        val activity = fragment.activity ?: return false
        Log.d(
            "SDRESS", "size is " + AnalyticsLogger.getScreenSize(activity)
        )
        return true
    }
}
