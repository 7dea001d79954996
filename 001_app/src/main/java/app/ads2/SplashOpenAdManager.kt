/*
 * Loads and shows one app-open ad that lives in the companion object, so all instances share the
 * cached ad, its load time and the loading flag. loadAd first checks the web-view, network, remote
 * and premium gates. It then reports a fresh cached ad or a pending load, or starts a load whose
 * result goes to SplashOpenLoadCallback. showAd checks premium and web view, then the shared
 * AdUtils flags, then freshness, before it attaches a FullScreenContentCallback2 and shows.
 * Logging runs in fire-and-forget IO coroutines, and both entry points swallow exceptions.
 */
package app.ads2

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import ads.util.AdUtils
import ads.fullscreen.FullScreenContentCallback2
import ads.format.AdFormat as AdPlacement
import logging.LogLevel
import logging.LogSource
import logging.LoggerHelper
import com.brilaro.aifaceswap.AppController as AppFlags
import utils.ViewAnimator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashOpenAdManager(private val activity: FragmentActivity, private val remoteEnabled: Boolean, private val screenName : String) {

    companion object {
        /**
         * The cached ad shared by every instance; null means nothing is cached.
         */
        var appOpenAd: AppOpenAd? = null

        /**
         * 4 × 60 × 60 × 1000 = 14,400,000 ms.
         */
        private const val FOUR_HOURS_MILLISECONDS: Long = 4 * 60 * 60 * 1000

        /** Utility method to check if ad exists and can be shown.  */
        fun isAdAvailable(): Boolean {
            // The comparison is strict. An ad loaded at time 0 is still available at 3h59m but not
            // at exactly 4h. While loadTimeMillis is still 0, the difference is the full epoch
            // time, so any ad counts as stale.
            return !AppFlags.isPremium && appOpenAd != null && Date().time - loadTimeMillis < FOUR_HOURS_MILLISECONDS
        }

        var loadTimeMillis: Long = 0L
        /**
         * Delegates to the appOpenAd property, so reads and writes of splashAd touch the same
         * field.
         */
        var splashAd by ::appOpenAd
        /**
         * Set before a load request starts. While it is true, loadAd issues no further request.
         */
        var isLoadingAd: Boolean = false

    }

    /**
     * ViewAnimator is initialized here because both loadAd and showAd query it. screenName also
     * serves as the ad unit id passed to AppOpenAd.load.
     */
    init {
        ViewAnimator.initialize(activity.applicationContext)
        AdUtils.validateAdUnitId("NO_SCREEN_NAME_PROVIDED", AdPlacement.APP_OPEN_AD_SPLASH, screenName)
    }

    /**
     * Each gate path calls exactly one of the callbacks and returns. On the load path, onAdLoaded
     * and onAdFailedToLoad are handed to SplashOpenLoadCallback and run later.
     */
    fun loadAd(onAdLoaded: () -> Unit, onAdFailedToLoad: () -> Unit, onAdNotAvailable: () -> Unit) {
        try {
            val flag = ViewAnimator.isWebViewEnabled(activity)
            val loggerSource = LogSource.SplashOpenAd
            val loggerLevel = LogLevel.DEBUG
            try {
                // Any one of these four conditions blocks loading.
                if (!flag || !ViewAnimator.isNetworkConnected() || !remoteEnabled || AppFlags.isPremium) {
                    // The message is built eagerly, so the log records the state at the moment of
                    // the check rather than when the coroutine runs.
                    val message = "can't load splash open ad network available:${ViewAnimator.isNetworkConnected()} remote:$remoteEnabled purchased:${AppFlags.isPremium} web view enabled:$flag"
                    CoroutineScope(Dispatchers.IO).launch {
                        LoggerHelper.log(loggerSource, loggerLevel, message)
                    }
                    onAdNotAvailable()
                    AdUtils.isTestVariant()
                    return
                }
                // A fresh cached ad counts as loaded; a load already pending answers its own
                // caller, so this one hears that none is available.
                if (isLoadingAd || isAdAvailable()) {
                    val message = "isLoadingSplashOpenAppAd:$isLoadingAd isAdAvailable:${Companion.isAdAvailable()}"
                    CoroutineScope(Dispatchers.IO).launch {
                        LoggerHelper.log(loggerSource, loggerLevel, message)
                    }
                    if (isAdAvailable()) onAdLoaded() else onAdNotAvailable()
                    return
                }
                // The flag is raised before the asynchronous load, so a second call arriving
                // meanwhile is stopped by the check above.
                isLoadingAd = true
                val request = AdRequest.Builder().build()
                AppOpenAd.load(activity, screenName, request, SplashOpenLoadCallback(onAdLoaded, onAdFailedToLoad))
            } catch (e: Exception) { }
        } catch (e: Exception) { }
    }

    fun showAd(activity: FragmentActivity, onAdComplete: () -> Unit, onAdFailedToShow: () -> Unit) { // Show the ad if one isn't already showing.
        try {
            // The web-view check uses the constructor's activity (this.activity), while show()
            // below uses the activity parameter, which shadows it.
            val flag = ViewAnimator.isWebViewEnabled(this.activity)

            val loggerSource = LogSource.SplashOpenAd
            val loggerLevel = LogLevel.DEBUG

            if (AppFlags.isPremium || !flag) {
                val message = "can't show splash open ad -> premium user:${AppFlags.isPremium} web view enabled:$flag"
                CoroutineScope(Dispatchers.IO).launch {
                    LoggerHelper.log(loggerSource, loggerLevel, message)
                }
                onAdFailedToShow()
                return
            }
            // If either shared AdUtils flag is set, nothing is shown. This check comes before the
            // availability check, so a fresh ad is kept cached for a later try.
            if (AdUtils.adFlag || AdUtils.bannerFlag) {
                CoroutineScope(Dispatchers.IO).launch {
                    LoggerHelper.log(loggerSource, loggerLevel, "can't show splash open ad -> app open ad or inter ad or reward ad is already showing")
                }
                onAdFailedToShow()
                return
            }
            if (!isAdAvailable()) {
                CoroutineScope(Dispatchers.IO).launch {
                    LoggerHelper.log(loggerSource, loggerLevel, "Splash open ad is not available")
                }
                onAdFailedToShow()
                return
            }
            CoroutineScope(Dispatchers.IO).launch {
                LoggerHelper.log(loggerSource, loggerLevel, "Splash open ad will show")
            }
            // Set the content callback.
            appOpenAd?.fullScreenContentCallback = FullScreenContentCallback2(this, onAdComplete, onAdFailedToShow)
            // adFlag is raised before show() so that overlapping showAd calls fail at the flag
            // check above.
            AdUtils.adFlag = true
            appOpenAd?.show(activity)
        } catch (e: Exception) { }
    }

}
