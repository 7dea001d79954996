/*
 * Tracks what happens to a rewarded ad once it is on screen, keeping the shared
 * AdUtils.isAdShowing flag in step with the ad's lifecycle. Clicks, impressions and showing set
 * the flag. Dismissal or a failure to show clears both the flag and RewardAdManager.loadedAd.
 * RewardAdManager.showAd attaches an instance to the ad it shows. Each event is logged on its own
 * IO coroutine, so the callbacks never wait for logging.
 */
package app.rewardad

import ads.util.AdUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import logging.logMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.LogSource

class RewardAdContentListener : FullScreenContentCallback() {
    override fun onAdClicked() {
        CoroutineScope(Dispatchers.IO).launch {
            logMessage(LogLevel.DEBUG, LogSource.RewardedAd, "reward ad clicked")
        }
        AdUtils.isAdShowing = true
    }

    override fun onAdDismissedFullScreenContent() {
        CoroutineScope(Dispatchers.IO).launch {
            logMessage(LogLevel.DEBUG, LogSource.RewardedAd, "reward ad dismiss")
        }
        // The ad has now been used, so dropping it makes the next RewardAdRequest start a fresh
        // load instead of reusing it.
        RewardAdManager.loadedAd = null
        AdUtils.isAdShowing = false
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        val message = "reward ad failed to show:${error.message}"
        CoroutineScope(Dispatchers.IO).launch {
            logMessage(LogLevel.ERROR, LogSource.RewardedAd, message)
        }
        // An ad that failed to show is dropped as well, so a later request loads a new one rather
        // than retrying this one.
        RewardAdManager.loadedAd = null
        AdUtils.isAdShowing = false
    }

    override fun onAdImpression() {
        CoroutineScope(Dispatchers.IO).launch {
            logMessage(LogLevel.DEBUG, LogSource.RewardedAd, "reward ad impression")
        }
        AdUtils.isAdShowing = true
    }

    override fun onAdShowedFullScreenContent() {
        CoroutineScope(Dispatchers.IO).launch {
            logMessage(LogLevel.DEBUG, LogSource.RewardedAd, "reward ad show")
        }
        AdUtils.isAdShowing = true
    }
}
