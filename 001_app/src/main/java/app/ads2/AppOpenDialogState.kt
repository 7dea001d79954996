package app.ads2

import android.app.Activity
import android.content.Context
import ads.util.AdUtils

/** Whether an app-open loading dialog may show now, and the full-screen ad state it checks. */
object AppOpenDialogState {
    /** The app-open manager's loading dialog is on screen. */
    @JvmField var isLoadingDialogShown = false

    val isOpenAdDialogShowing get() = isLoadingDialogShown

    /** An app-open, interstitial or rewarded ad is on screen. */
    @JvmStatic
    fun isAnyAdShowing() = AdUtils.isShowingOpenAppAd || AdUtils.isShowingInterAd || AdUtils.isShowingFullScreenAd ||
        AdUtils.isFullScreenAdShowing || AdUtils.isRewardedAdShowing

    @JvmStatic
    fun isActivityAlive(activity: Activity) = !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun hasActivity(manager: AppOpenAdManager) = manager.activity != null

    @JvmStatic
    fun canShowLoadingDialog(manager: AppOpenAdManager): Boolean {
        val activity = manager.activity ?: return false
        return isActivityAlive(activity) && !isAnyAdShowing() && !isLoadingDialogShown
    }

    @JvmStatic
    fun checkNotNull(context: Context?): Context = requireNotNull(context)
}
