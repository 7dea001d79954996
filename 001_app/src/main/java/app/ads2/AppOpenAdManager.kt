/*
 * Loads a single app-open ad and decides, each time the process comes back to the foreground,
 * whether to show it at once, show a countdown dialog while a load is still running, or just start
 * a load for later. Activity lifecycle callbacks keep currentActivity pointing at the latest
 * created, started or resumed activity, while process lifecycle events from ProcessLifecycleOwner
 * drive onStart and onStop. The loaded ad, its in-flight flag and lastLoadTime are shared state
 * that AppOpenLoadCallback writes and this manager reads, alongside the ad held by
 * SplashOpenAdManager. Showing is never done inline: showAdIfAvailable posts a DelayedShowTask on
 * the main-thread handler.
 */
package app.ads2

import app.tasks3.TaskRunnable
import app.ads3.AdHelper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

import java.util.Date

import kotlin.jvm.internal.Ref

import ads.util.AdUtils

import helpers.AdIdHelper

import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import utils.ViewAnimator
import app.ads2.AppOpenDialogState
import ads.format.AdFormat as AdType
import ads.settings.AdSettings
import J2.HandlerTask
import q4.DelayedShowTask
import com.brilaro.aifaceswap.AppController as AppFlags
import appopen.OpenAdController
import screen.ScreenState

/**
 * Constructing it registers the instance with the application and with the process lifecycle, so
 * each instance stays subscribed for the life of the process; remoteEnabled gates both loading and
 * showing.
 */
class AppOpenAdManager(
    private val application: Application,
    val adUnitId: String,
    private val remoteEnabled: Boolean
) : Application.ActivityLifecycleCallbacks, LifecycleObserver, OpenAdController {

    /**
     * Shared across instances: AppOpenLoadCallback sets it to the epoch millisecond of a
     * successful load and to 0 on failure, and both 4-hour freshness checks for this manager's ad
     * measure from it.
     */
    companion object {
        @JvmField
        var lastLoadTime: Long = 0
    }

    /**
     * Overwritten on create, start and resume of any activity, and set to null only when that same
     * activity is destroyed.
     */
    private var currentActivity: Activity? = null
    /**
     * Starts at 0 and becomes 1000 after the first show that goes through the one-second dialog;
     * nothing resets it, so every later posted show also waits 1000 ms.
     */
    private var showDelay = 0L
    private var loadCallback: AppOpenLoadCallback? = null
    private var loadingDialog: WelcomeBackDialog? = null
    /**
     * Built in onStart for the 10-second dialog and stopped by cancelPending and onStop.
     */
    private var countDownTimer: AppOpenCountdownTimer? = null
    /**
     * Epoch ms until which onStart refuses to show; onStop sets it 2000 ms ahead, so a stop at t
     * followed by a start at t+1500 is capped, while one at t+2500 is not.
     */
    private var backgroundCapUntil: Long = 0L
    /**
     * Set by AppOpenLoadCallback on failure to now plus 360000 ms; loadAd refuses requests until
     * then, and the initial 0 never blocks.
     */
    var retryAfter: Long = 0L
    /**
     * Bound to the main looper so the delayed show task runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Holds fully qualified activity class names; showAdIfAvailable returns early when the current
     * activity's class name is listed.
     */
    private val excludedActivities = arrayListOf<String>()
    private var skipNextStart: Boolean = true // to prevent dialog from showing first time
    /**
     * Passed unchanged to WelcomeBackDialog when the loading dialog is built.
     */
    var dialogStyle = -1
    private var tag=""

    init {
        // Runs and then clears any config action queued earlier, so each queued action runs at
        // most once.
        AdUtils.pendingConfigAction?.invoke()
        AdUtils.pendingConfigAction = null

        ViewAnimator.attachContext(application.applicationContext)
        application.registerActivityLifecycleCallbacks(this)
        // addObserver replays lifecycle events up to the process's current state, so if the
        // process is already started, onStart runs right here and that replayed ON_START is the
        // one skipNextStart swallows.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        AdUtils.validateAdUnitId("AppOpenAd",AdType.APP_OPEN_AD_DEFAULT,adUnitId)
        // Queued after the observer was added, so the replayed ON_CREATE above does not run it; it
        // runs at the next onCreate dispatch or when another manager is constructed.
        AdUtils.pendingConfigAction=::applyRemoteConfig
    }

    /**
     * Stops the countdown, closes the loading dialog and clears the shared shown flag; it runs on
     * load failure, on the dialog's own dismiss, on activity destroy and before each new decision
     * in onStart. If cancel or dismiss throws, the exception is swallowed and the flag keeps its
     * old value.
     */
    fun cancelPending(){
        try {
            countDownTimer?.cancel()
            loadingDialog?.dismiss()
            AppOpenDialogState.isLoadingDialogShown = false
        } catch (_: Exception) {
        }
    }

    /**
     * Public entry that loads with the application and the constructor's unit id and remote flag.
     */
    fun loadAd() { loadAd(ctx = application, adUnitId = adUnitId, remote = remoteEnabled) }

    fun fetchAd() = loadAd()

    /** The activity the app-open ad shows on. */
    val activity: Activity? get() = currentActivity

    /** The screen the ad shows over, for the show event. */
    val currentScreen: String get() = ScreenState.currentScreen

    /** Shows the app-open ad if one is ready (loading one for later otherwise); the step is then done. */
    override fun showIfAvailable(activity: Activity, onShowComplete: () -> Unit) {
        // Recorded first, because the exclusion check and the dialog both read currentActivity.
        currentActivity = activity
        showAdIfAvailable(false)
        // Runs right after the show is scheduled, not after the ad closes, since showAdIfAvailable
        // only posts the show.
        onShowComplete()
    }

    /**
     * Checks run in a fixed order: the blocking conditions first, then remote, network, purchase
     * and web view, then the 4-hour freshness check, and only then a network request.
     */
    private fun loadAd(
        ctx: Application,
        adUnitId: String,
        remote:Boolean
    ) {
        try {
            val adsEnabled = AdUtils.adsEnabled
            // Do not load ad if another ad is showing, one is already loading, ads are disabled or a retry is pending.
            val souldNotLoadAd = AppOpenDialogState.isAnyAdShowing() || AdUtils.isLoadingOpenAd || !adsEnabled ||
                    retryAfter > System.currentTimeMillis()
            // The log names the first cause found, disabled and then already loading; the last
            // message also covers a pending retry, so with retryAfter in the future and nothing
            // else true it still logs "Any other ad is showing".
            if (souldNotLoadAd ) {
                if (!adsEnabled) {
                    CoroutineScope(Dispatchers.IO).launch(
                        block = AdLogEvent(
                            LogLevel.INFO,
                            LogSource.OpenAppAd,
                            null,
                            "can't load ad its disabled by ${AdSettings.toggleSource}",
                            null
                        )
                    )
                    return
                }
                if (AdUtils.isLoadingOpenAd) {
                    CoroutineScope(Dispatchers.IO).launch(
                        block = AdLogEvent(LogLevel.INFO, LogSource.OpenAppAd, null, "Already loading ad", null)
                    )
                    return
                }
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.INFO,
                        LogSource.OpenAppAd,
                        null,
                        "Any other ad is showing can't send load request",
                        null
                    )
                )
                return
            }
            val webViewEnabled = ViewAnimator.isWebViewEnabled(ctx)
            // All four must hold; the else branch logs each of them.
            if (remote && ViewAnimator.isNetworkAvailable()
                && !AppFlags.isPurchased && webViewEnabled
            ) {
                // An ad loaded 3 hours ago and still held counts as loaded and skips the request;
                // at 5 hours the same ad object is requested again.
                val loadedScenario = wasLoadTimeLessThanHoursAgo(4) && AdUtils.appOpenAd != null
                val TAG = LogSource.OpenAppAd
                if (loadedScenario) {
                    CoroutineScope(Dispatchers.IO).launch(
                        block = AdLogEvent(LogLevel.DEBUG, TAG, null, "Ad is already loaded", null)
                    )
                    return
                } else {
                    val loadEvent ="ad_oa_${AdIdHelper.toEventKey(adUnitId)}_requesting"
                    analytics.AnalyticsLogger.logEvent(loadEvent, loadEvent)
                    // Set before the request so overlapping calls stop at the isLoadingOpenAd
                    // check; AppOpenLoadCallback clears it on either outcome.
                    AdUtils.isLoadingOpenAd = true
                    // Shared with the callback, which reads the start time when the response
                    // arrives; it is filled just before load so the measured response time
                    // excludes the setup above.
                    val timer = Ref.LongRef()

                    loadCallback =
                        AppOpenLoadCallback(requestTimer = timer, manager = this)
                    CoroutineScope(Dispatchers.IO).launch(
                        block = AdLogEvent(LogLevel.DEBUG, TAG, null, "low ad id $adUnitId", null)
                    )
                    timer.element = System.currentTimeMillis()
                    val appContext = ctx.applicationContext
                    val request = AdRequest.Builder().build()
                    // The result arrives later in AppOpenLoadCallback, which stores the ad in
                    // AdUtils.appOpenAd and updates lastLoadTime.
                    AppOpenAd.load(appContext, adUnitId, request, loadCallback ?: return)
                }
            } else{
                val message =
                    "loadAppOpenFail : remote enabled:" + remote + " network: " + ViewAnimator.isNetworkAvailable() +
                            " purchased:" + AppFlags.isPurchased + " web view enabled:" + webViewEnabled
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(LogLevel.DEBUG, LogSource.OpenAppAd, null, message, null)
                )
                if (currentActivity != null) {
                    AdUtils.isTestVariant()
                }
            }
        } catch (_: Exception) {

        }
    }

    /**
     * With appResumed false a one-second loading dialog is shown first and the show is delayed by
     * showDelay.
     */
    fun showAdIfAvailable(appResumed: Boolean=false) {
       try {
           if (!AdUtils.adsEnabled) {
               CoroutineScope(Dispatchers.IO).launch(
                   block = AdLogEvent(
                       LogLevel.INFO,
                       LogSource.OpenAppAd,
                       null,
                       "App Open disabled by class: ${AdSettings.toggleSource}",
                       null
                   )
               )
               return
           }
           ViewAnimator.log(
               LogLevel.INFO,
               LogSource.OpenAppAd,
               "App Open enabled by class: ${AdSettings.toggleSource}"
           )
           // Purchased users get no ad, and no ad is shown while another one is showing.
           if (AppFlags.isPurchased) return
           if (AppOpenDialogState.isAnyAdShowing()) return

           if (excludedActivities.isEmpty()) ViewAnimator.log(
               LogLevel.INFO,
               LogSource.OpenAppAd,
               "You can pass excluded array list of activities e.g:  OpenAppAd(this, ads ids ).setExcludedActivities(arrayListOf(HomeActivity::class.java))"
           )

           // Null when no activity is tracked; a null name never matches the list, so the check
           // passes.
           val activityName = currentActivity?.javaClass?.name
           if (excludedActivities.contains(activityName)) return
           ViewAnimator.log(
               LogLevel.DEBUG,
               LogSource.OpenAppAd,
               "isShowingOpenAppAd: ${AdUtils.isShowingOpenAppAd} isShowingInterAd: ${AdUtils.isShowingInterAd}"
           )
           ViewAnimator.log(
               LogLevel.DEBUG,
               LogSource.OpenAppAd,
               "Will show ad open isOpenAdAvailable: ${wasLoadTimeLessThanHoursAgo(4) && AdUtils.appOpenAd != null} isSplashOpenAdAvailable: ${
                   wasLoadTimeLessThanHoursAgo2(
                       4
                   ) && SplashOpenAdManager.appOpenAd != null
               }"
           )
           // The ad counts as available if either this manager's ad or the splash ad is held and
           // was loaded under 4 hours ago; with this one 5 hours old and the splash ad 1 hour old
           // the show proceeds.
           if (!(wasLoadTimeLessThanHoursAgo(4) && AdUtils.appOpenAd != null) && !(wasLoadTimeLessThanHoursAgo2(
                   4
               ) && SplashOpenAdManager.appOpenAd != null)
           ) {
               ViewAnimator.log(
                   LogLevel.DEBUG,
                   LogSource.OpenAppAd,
                   "ad not available"
               )
               // Drops any dialog and starts a load so a later call can find an ad.
               cancelPending()
               loadAd()
               return
           }

           // Checked after availability, so with remote disabled an available ad is neither shown
           // nor reloaded here.
           if (!remoteEnabled) {
               ViewAnimator.log(
                   LogLevel.DEBUG,
                   LogSource.OpenAppAd,
                   "open ad remote disabled"
               )
               return
           }
           // Only non-resume calls show the one-second dialog and set the delay; resume calls post
           // with whatever showDelay already holds.
           if (!appResumed) {
               showLoadingDialog(1000L)
               showDelay = 1000L
           }
           // Checked after the dialog was opened, so when an ad is already on screen cancelPending
           // closes that dialog again.
           if (AdUtils.isShowingOpenAppAd) {
               cancelPending()
               ViewAnimator.log(
                   LogLevel.DEBUG,
                   LogSource.OpenAppAd,
                   "can't show new loading dialog ad is already showing"
               )
               return
           }
           // Pushes 0 to the dialog's countdown hook before the show is scheduled.
           loadingDialog?.countdownHelper?.invoke(0L)
           handler.removeCallbacks(HandlerTask(3))

           // The task receives this manager and appResumed and runs after showDelay ms, which is 0
           // until the first dialog-based show.
           handler.postDelayed(DelayedShowTask(2, this, appResumed), showDelay)

           ViewAnimator.log(
               LogLevel.INFO,
               LogSource.OpenAppAd,
               "current activity:$activityName"
           )
       } catch (_: Exception) {

       }
    }

    /**
     * The dialog is created lazily and only for a live activity, then reused until the current
     * activity is destroyed. It shows the countdown, hides the dismiss button, and posts its close
     * task after timeToDismiss ms.
     */
    private fun showLoadingDialog(timeToDismiss:Long) {
        val source = LogSource.OpenAppAd
        val logLevel= LogLevel.DEBUG
        try {
            if (loadingDialog == null) {
                // A dialog is built only for a live activity; its dismiss callback runs
                // cancelPending, so closing it also stops the countdown.
                if (currentActivity != null && AppOpenDialogState.isActivityAlive(currentActivity!!)) {
                    loadingDialog =
                        WelcomeBackDialog(
                            currentActivity ?: return,
                            dialogStyle
                        ) { cancelPending() }
                }
            }
            // Null when no dialog exists, and null does not equal false, so a missing dialog takes
            // the logging branch; with no activity the message reads "dialog showing:null activity
            // alive:null".
            val isShowing =loadingDialog?.isShowing()
            if (isShowing == false && currentActivity != null
                && AppOpenDialogState.isActivityAlive(currentActivity!!)
            ) {
                AppOpenDialogState.isLoadingDialogShown = true
                loadingDialog?.apply {
                    countDownText?.visibility = View.VISIBLE
                    dismissButton?.visibility = View.GONE
                    show()
                    // Posted on the dialog's handler after timeToDismiss: 1000 ms from
                    // showAdIfAvailable, 10000 ms from onStart.
                    this.handler.postDelayed(TaskRunnable(this, 22), timeToDismiss)
                }
            }else {
                val message = "dialog showing:$isShowing activity alive:" + currentActivity?.let { AppOpenDialogState.isActivityAlive(it) }
                CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(logLevel, source, null, message, null))
                return
            }
        } catch (e:Exception) {
            CoroutineScope(Dispatchers.IO).launch(
                block = AdLogEvent(LogLevel.ERROR, source, e, "error showing dialog:${e.message}", null)
            )
        }
    }

    /**
     * Created, started and resumed all overwrite currentActivity, so the most recent foreground
     * activity wins.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    /**
     * Fires for any activity; only the current one's end drops the dialog, so the next dialog is
     * built on a fresh activity.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (activity !== currentActivity) return
        cancelPending()
        currentActivity = null
        loadingDialog = null
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, p1: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    private fun applyRemoteConfig() {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    /**
     * Runs and clears the queued config action, so a second dispatch finds nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        AdUtils.pendingConfigAction?.invoke()
        AdUtils.pendingConfigAction = null
    }

    /**
     * Clears the shared LiveData reference and any pending dialog or countdown.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        ViewAnimator.liveDataRef?.get()?.removeObserver(Observer { })
        ViewAnimator.liveDataRef = null
        cancelPending()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Capping background ad show
        backgroundCapUntil = System.currentTimeMillis() + 2000L
        // The countdown stops in every case, but the dialog is closed only when no app-open ad is
        // on screen.
        countDownTimer?.cancel()
        if (!AdUtils.isShowingOpenAppAd) {
            loadingDialog?.dismiss()
            AppOpenDialogState.isLoadingDialogShown = false
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        ViewAnimator.attachContext(application)
        // The first ON_START, often the one replayed by addObserver in init, only clears the flag.
        if (skipNextStart) {
            skipNextStart = false
            return
        } // to prevent dialog from showing first time
        val lastTime = AdHelper.lastAdShownTime
        val currentTime = System.currentTimeMillis()
        val TAG = LogSource.OpenAppAd
        // AdHelper.lastAdShownTime is compared as a deadline: while it lies ahead of now, the
        // resume show is capped and logged.
        if (lastTime > currentTime) {
            AdHelper.logCappingMessage(TAG)
            analytics.AnalyticsLogger.logEvent("app_resumed_ad_show_capping_active", "app_resumed_ad_show_capping_active")
            return
        }
        // Capping ad show from background
        if (backgroundCapUntil > System.currentTimeMillis()) {
            analytics.AnalyticsLogger.logEvent("app_resumed_moved_frm_bg_capping_active", "app_resumed_moved_frm_bg_capping_active")
            CoroutineScope(Dispatchers.IO).launch(
                block = AdLogEvent(
                    LogLevel.DEBUG,
                    TAG,
                    null,
                    "can't show ad due to capping from background of ${2000L / 1000} seconds",
                    null
                )
            )
            return
        }

        // Clears any earlier dialog and countdown so each start decides from a clean state.
        cancelPending()

        AppOpenDialogState.hasActivity(this)
        val splashAd = SplashOpenAdManager.appOpenAd
        val noSplashAd = splashAd == null && !SplashOpenAdManager.isLoadingAd
        val appOpenAd = AdUtils.appOpenAd
        val noAppOpenAd = appOpenAd == null && !AdUtils.isLoadingOpenAd
        // Neither ad is held or loading: start a load and, if AppOpenDialogState allows, show a
        // 10-second dialog whose countdown is given false.
        if (noSplashAd && noAppOpenAd) {
            if (skipNextStart) {
                skipNextStart = false
                return
            }

            loadAd()
            if (AppOpenDialogState.canShowLoadingDialog(this)) {
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        LogLevel.DEBUG,
                        TAG,
                        null,
                        "from load and show -> app_resume_should_show_open_ad",
                        null
                    )
                )
                analytics.AnalyticsLogger.logEvent("app_resume_should_show_open_ad", "app_resume_should_show_open_ad")
                showLoadingDialog(10000L)
                countDownTimer =
                    AppOpenCountdownTimer(
                        this,
                        false
                    )
                countDownTimer?.start()
            }
        }else if (appOpenAd == null && AdUtils.isLoadingOpenAd) {
            if (AppOpenDialogState.canShowLoadingDialog(this)) {
                showLoadingDialog(10000L)
                countDownTimer =
                    AppOpenCountdownTimer(
                        this,
                        true
                    )
                countDownTimer?.start()
            }
        }else if (splashAd != null || !SplashOpenAdManager.isLoadingAd) {
            if (AppOpenDialogState.hasActivity(this))
               showAdIfAvailable(false)
            else
                cancelPending()
        } else if (AppOpenDialogState.canShowLoadingDialog(this)){
            showLoadingDialog(10000L)
            countDownTimer =
                AppOpenCountdownTimer(
                    this,
                    true
                )
            countDownTimer?.start()
        }
    }

    /** Check if ad was loaded less than n hours ago. */
    private fun wasLoadTimeLessThanHoursAgo(numHours: Long): Boolean {
        // With lastLoadTime 0 after a failure, the difference is the whole epoch time, far past 4
        // × 3600000 ms, so the check is false.
        val dateDifference: Long = Date().time - lastLoadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /**
     * Same window test measured from SplashOpenAdManager.loadTimeMillis, used for the splash ad.
     */
    private fun wasLoadTimeLessThanHoursAgo2(numHours: Long): Boolean {
        val dateDifference: Long = Date().time - SplashOpenAdManager.loadTimeMillis
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }
}
