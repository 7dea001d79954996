/*
 * Receives the result of the splash app-open ad request, records it in SplashOpenAdManager's
 * shared fields and then hands control to the caller-supplied callbacks.
 */
package app.ads2

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

import java.util.Date

import splash.SplashCallback

import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashOpenLoadCallback(private val onLoaded: SplashCallback, private val onFailed: SplashCallback) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // The held ad is left as it was; only the loading flag is cleared before onFailed runs.
        SplashOpenAdManager.isLoadingAd = false
        onFailed.invoke()
        CoroutineScope(Dispatchers.IO).launch(
            block = AdLogEvent(
                LogLevel.ERROR,
                LogSource.SplashOpenAd,
                null,
                "splash open ad failed:${loadAdError.message}",
                null
            )
        )
    }

    /**
     * The ad, flag and load time are stored before onLoaded runs, so both the callback and
     * AppOpenAdManager see the ad as fresh.
     */
    override fun onAdLoaded(ad: AppOpenAd) {
        SplashOpenAdManager.appOpenAd = ad
        SplashOpenAdManager.isLoadingAd = false
        SplashOpenAdManager.loadTimeMillis = Date().time
        CoroutineScope(Dispatchers.IO).launch(
            block = AdLogEvent(LogLevel.DEBUG, LogSource.SplashOpenAd, null, "splash open ad loaded", null)
        )
        onLoaded.invoke()
    }

}
