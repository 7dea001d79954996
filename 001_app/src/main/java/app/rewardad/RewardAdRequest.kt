/*
 * Handles one rewarded ad request from an AdHost, in this order. First it checks eligibility: web
 * view enabled, request enabled, network available and not premium. A failed check reports (false,
 * true). Next it refuses with (false, false) if another load is running. If an ad is already
 * loaded, it reports loadedCallback(true), shows the loading dialog and runs TemplateClickTask one
 * second later. Otherwise it starts a ValidationTimer whose callback reports (false, true), shows
 * the loading dialog and starts RewardAdLoadTask. On success the load calls
 * RewardAdManager.showAd, and on failure it reports (false, true).
 */
package app.rewardad

import ads.fullscreen.ValidationTimer
import ads.util.AdUtils
import app.home.actions.TemplateClickTask
import common.createLoadingDialog
import common.isNetworkAvailable
import common.isWebViewEnabled
import common.loadingDialog
import logging.logMessage
import com.brilaro.aifaceswap.AppController as AppFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.LogSource

class RewardAdRequest(
    private val adUnitId: String,
    private val host: AdHost,
    private val onFinish: () -> Unit,
    private val loadedCallback: (Boolean) -> Unit,
    private val resultCallback: (Boolean, Boolean) -> Unit,
    private val enabled: Boolean
) : () -> Unit {

    override fun invoke() {
        val callerMessage = "Ad Caller Name ${host.callerName}"
        CoroutineScope(Dispatchers.IO).launch {
            logMessage(LogLevel.INFO, LogSource.RewardedAd, callerMessage)
        }

        val activity = host.activity

        val webViewEnabled = activity.isWebViewEnabled

        // Any one of these conditions blocks the request. For example, a premium user with network
        // gets (false, true) and no load starts.
        if (!webViewEnabled || !enabled || !isNetworkAvailable() || AppFlags.isPremium) {
            val message =
                "cannot load reward ad network available:${isNetworkAvailable()} premium user:${AppFlags.isPremium} web view enabled:$webViewEnabled"
            CoroutineScope(Dispatchers.IO).launch {
                logMessage(LogLevel.DEBUG, LogSource.RewardedAd, message)
            }
            resultCallback.invoke(false, true)
            return
        } else {
            // The in-progress flag lives in AdUtils. A second request made while a load is running
            // gets (false, false) instead of starting a parallel load.
            if (AdUtils.isAdRequestInProgress) {
                CoroutineScope(Dispatchers.IO).launch {
                    logMessage(
                        LogLevel.DEBUG,
                        LogSource.RewardedAd,
                        "An Ad request is already being processed"
                    )
                }
                resultCallback.invoke(false, false)
                return
            }
        }

        val loadedAd = RewardAdManager.loadedAd
        if (loadedAd != null) {
            CoroutineScope(Dispatchers.IO).launch {
                logMessage(LogLevel.DEBUG, LogSource.RewardedAd, "Ad is already available")
            }
            loadedCallback.invoke(true)
            createLoadingDialog(activity, null, false, null)
            loadingDialog?.show()
            val handler = host.handler
            // Clearing every pending post on the host handler means repeated requests within the
            // 1000 ms window leave only one pending TemplateClickTask. It also drops any other
            // callbacks queued on that handler.
            handler.removeCallbacksAndMessages(null)
            // Show the already loaded ad once the loading dialog has been displayed
            handler.postDelayed(
                {
                    TemplateClickTask(host, onFinish, resultCallback, 1).invoke()
                },
                1000L
            )
            return
        }

        // The timer's callback reports the same (false, true) result as the load's failure path.
        val validationTimer = ValidationTimer(host, { resultCallback.invoke(false, true) })
        host.validationTimer = validationTimer
        validationTimer.start()
        createLoadingDialog(activity, null, false, null)
        loadingDialog?.show()

        val requestScreenName = host.screenName
        val screenMessage = "Ad validation screen Name $requestScreenName"
        CoroutineScope(Dispatchers.IO).launch {
            logMessage(LogLevel.INFO, LogSource.RewardedAd, screenMessage)
        }

        // This runs from RewardAdLoadListener after loadedAd has been set, so showAd finds the ad.
        val onLoaded = {
            RewardAdManager.showAd(activity, onFinish, resultCallback)
        }
        val onFailure = {
            resultCallback.invoke(false, true)
        }
        val loadTask = RewardAdLoadTask(requestScreenName, adUnitId, activity, onFailure, onLoaded)
        try {
            loadTask.invoke()
        } catch (e: Exception) {
            // An error while starting the request ends it as a failed load
            AdUtils.isAdRequestInProgress = false
            loadingDialog?.dismiss()
            onFailure()
        }
    }
}
