/*
 * Hosts the home screen: on attach it injects its dependencies through a Hilt component, and once
 * its view exists it builds the home and drawer views, wires their clicks to action handlers and
 * starts the data and ad loaders. handleTemplateSelectionState applies loading, result and error
 * states to the template list. Each resume may show an app transfer dialog or start an in-app
 * update check, at most once per session, and later resumes may request an in-app review; all of
 * these are gated by ad-showing flags, network state and session flags. The fragment shares static
 * state with AdUtils, SessionFlags and ScreenState, and keeps at most one dialog of its own, which
 * onPause dismisses. Injection in onAttach must run before onViewCreated, because the view setup
 * reads notificationHelper and firebaseAnalytics.
 */
package com.brilaro.aifaceswap.ui.home

import app.template.adapter.TemplateCategoryAdapter as HomeScreenAdapter
import app.ads3.AdHelper
import logging.AdsHelper
import prefs.SdkPreferences
import ads.util.AdUtils
import analytics.AnalyticsLogger
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads2.AppOpenDialogState
import callbacks.RequestHandler
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.bumptech.glide.d_2
import dagger.hilt.internal.Preconditions
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.LifecycleEventCallbacks
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import hilt.FragmentContextWrapper
import hilt.GeneratedComponentProvider
import databinding.HomeBinding
import databinding.LayoutDrawerBinding
import di.FragmentComponentImpl
import dialogholder.DialogHolder
import dismiss.HomeDialogDismissListener
import app.tasks3.DynamicModuleInstaller
import galberio.GalbeRioState
import app.tasks2.GalleryPermissionRequester
import app.home.actions.DialogDismissListener
import app.home.actions.DrawerMenuClickHandler
import app.home.actions.HomeActionSupplier
import app.home.actions.HomeAdLoader
import app.home.actions.HomeClickHandler
import app.home.actions.HomeDataLoadTask
import app.home.actions.HomeInterstitialAd
import events.ErrorEvent
import events.LoadingEvent
import events.ResultEvent
import com.brilaro.aifaceswap.ui.home.model.TemplateCategory
import homeactions.HomeFragmentInjector
import app.home.actions.LifecycleCollectCoroutine
import app.home.actions.NotificationPermissionCoroutine
import homeactions.NotificationSwitchListener
import homeactions.PendingActionCoroutine
import app.home.actions.TermsTextCoroutine
import app.imageprocessing.CallbackDispatcher
import app.imageprocessing.DialogButtonListener
import app.imageprocessing.DialogDismissClickListener
import zalneren.ZalneRenCallback
import app.zalneren.InAppUpdateManager
import app.zalneren.ReviewTaskListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource
import utils.ViewAnimator as NetworkUtils
import app.ads.ConnectionSpecBuilder as NotificationHelper
import app.drasatro.photo.ClickAction
import review.InAppReviewManager
import session.SessionFlags
import screen.ScreenState
import app.support.AppPreferences
import app.support.ShareUtils
import app.support.handleBackPress as addBackPressCallback
import app.support.setOnClick as setOnSafeClickListener
import app.support.showToast
import app.tasks4.SwitchTaskHandler
import tasks.PendingAction
import app.dialog.AppTransferDialog
import viewmodel.AppViewModel
import app.dalriro.DalriRoViewModel
import java.util.Locale
import java.util.regex.Pattern

/**
 * Acts as its own Hilt component holder: generatedComponent supplies the component that inject
 * reads its singletons from, and getContext hands out a wrapped context tied to that component.
 */
class HomeFragment : Fragment(), GeneratedComponentProvider {

    /**
     * Wraps the host context so that views and inflaters created from it can reach this fragment's
     * component; it is created lazily by initializeComponentContext and then kept for the life of
     * the instance.
     */
    private var componentContext: FragmentContextWrapper? = null
    /**
     * Read once, together with componentContext. When false, getContext returns null as long as
     * the fragment is detached, instead of returning the stale wrapper.
     */
    private var disableGetContextFix: Boolean = false

    /**
     * Volatile so that the unlocked null check in generatedComponent sees a manager that another
     * thread has fully published under the lock.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentManagerLock = Any()
    /**
     * Guards inject so that a second onAttach call (both overloads can run for one attach) does
     * not rebuild the helpers or overwrite the injected fields.
     */
    private var injected: Boolean = false

    /**
     * The view binding is created on first access to binding. Because the lazy is held by the
     * fragment, the same binding and its views persist across view re-creations.
     */
    private val bindingLazy = lazy(HomeActionSupplier(this, 0))
    val binding: HomeBinding?
        get() = bindingLazy.value as HomeBinding?
    var drawerBinding: LayoutDrawerBinding? = null
    /**
     * The one dialog this fragment currently owns. Each show method replaces it, and onPause
     * dismisses it and clears the field, so no dialog outlives a pause.
     */
    var dialog: Dialog? = null


    var pendingFlag: Boolean = false

    /**
     * Set in onViewCreated just before the notification permission coroutine starts, on API 33 and
     * above, when the permission is not yet granted.
     */
    var notificationPermissionRequested = false

    /**
     * Stays false until the first onResume. That first resume only flips it, so an in-app review
     * is requested on the second resume at the earliest.
     */
    private var firstResume: Boolean = false
    var permissionRequester: GalleryPermissionRequester? = null
    private var reviewHelper: InAppReviewManager? = null
    private var appUpdateManager: InAppUpdateManager? = null
    private var dynamicLoader: DynamicModuleInstaller? = null

    /**
     * Set only by inject; any access before onAttach has run throws because the property is still
     * uninitialised.
     */
    lateinit var notificationHelper: NotificationHelper

    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Comes from the same preferences provider as the helper's preferences. appPreferences
     * dereferences it with !!, so it must not be read before inject.
     */
    var prefs: AppPreferences? = null

    /**
     * These three view models are scoped to the host activity, so other fragments of the same
     * activity see the same instances and their state.
     */
    val homeViewModel: DalriRoViewModel by activityViewModels()
    val adViewModel: GalbeRioState by activityViewModels()
    val appViewModel: AppViewModel by activityViewModels()

    /**
     * The template list adapter is created on first use and then shared by onViewCreated and
     * handleTemplateSelectionState, so both work on the same list.
     */
    private val adapterLazy = lazy(HomeActionSupplier(this, 3))

    /**
     * Registered while the fragment is being constructed, because result launchers must be
     * registered before the fragment reaches the created state; the result goes to a
     * RequestHandler with this fragment.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), RequestHandler(this, 14))

    /**
     * Creates the context wrapper before injecting, because injection goes through
     * generatedComponent, and the component manager works with the fragment's context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        inject()
    }

    /**
     * Double-checked locking. The first check skips the lock once the manager exists, and the
     * second check inside the lock stops two threads from each building a manager.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Reports the switch state with a toast. Enabling marks the helper active and schedules it,
     * while disabling cancels it with false. Neither branch changes the drawer switch, which is
     * the caller's job.
     */
    fun toggleNotifications(enabled: Boolean) {
        if (enabled) {
            activity?.showToast(getString(R.string.notification_enable))
            notificationHelper.active = true
            notificationHelper.schedule()
        } else {
            activity?.showToast(getString(R.string.notification_disable))
            notificationHelper.cancel(false)
        }
    }

    /**
     * Returns null while the fragment is detached unless the fix is disabled. Otherwise it makes
     * sure the wrapper exists and returns it, so callers receive the component-aware context
     * rather than the raw host.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    /**
     * Wraps the default factory so that view models requested by this fragment, including the
     * activityViewModels above, can be built through the Hilt factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Runs only while the wrapper is null, so the first context seen wins. The fix flag is read
     * from that same context at the same moment.
     */
    fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    // Field injection, done once per instance
    fun inject() {
        if (!injected) {
            injected = true
            val singletonComponent =
                ((generatedComponent() as HomeFragmentInjector) as FragmentComponentImpl).singletonComponent
            val appContext = singletonComponent.applicationContextModule.applicationContext
            // Checks the application context before it is handed to the helper.
            AppOpenDialogState.checkNotNull(appContext)
            val preferences = singletonComponent.preferencesProvider.get() as AppPreferences
            val helper = NotificationHelper(0)
            helper.context = appContext
            helper.preferences = preferences
            notificationHelper = helper
            firebaseAnalytics = singletonComponent.firebaseAnalyticsProvider.get() as FirebaseAnalytics
            prefs = singletonComponent.preferencesProvider.get() as AppPreferences
        }
    }

    /**
     * The coroutine runs in the fragment's lifecycle scope, so it is cancelled when the fragment
     * is destroyed, not when its view is destroyed.
     */
    fun launchPendingAction(action: PendingAction) {
        lifecycleScope.launch(block = PendingActionCoroutine(this, action, null))
    }


    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    fun showPermissionDialog(context: FragmentContextWrapper, permissions: Array<String>) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.permission_dialog, null)
        val btnAllow = view.findViewById<RelativeLayout>(R.id.btn_allow)
        val btnDecline = view.findViewById<RelativeLayout>(R.id.btn_decline)
        val closeButton = view.findViewById<ImageView>(R.id.close_ic)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val mainIcon = view.findViewById<ImageView>(R.id.main_ic)

        tvTitle.textSize = 18f
        tvMessage.textSize = 12f


        tvTitle.text = context.getString(R.string.stay_updated_with_notification)
        tvMessage.text =
            context.getString(R.string.we_d_to_send_you_notification_to_keep_you_informed_about_important_updates_you_can_manage_your_preferences_anytime_in_settings)
        mainIcon.setImageResource(R.drawable.notification_ic)


        val dialog = Dialog(context).apply {
            setContentView(view)
            setCancelable(true)
            // A drawable of colour 0 makes the window background fully transparent, so only the
            // inflated layout's own shape is visible.
            window?.setBackgroundDrawable(ColorDrawable(0))
        }
        // Stored so that onPause can dismiss it; a dialog that was stored earlier is overwritten
        // here without being dismissed.
        this.dialog = dialog

        btnAllow.setOnSafeClickListener(DialogButtonListener(this, permissions, context, dialog))

        btnDecline.setOnSafeClickListener(DialogDismissClickListener(dialog, 6))


        closeButton.setOnSafeClickListener(DialogDismissClickListener(dialog, 7))

        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    fun showRestorePurchaseDialog(context: FragmentContextWrapper, message: String, success: Boolean) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.restore_purchase_dialog, null)
        val btnOk = view.findViewById<RelativeLayout>(R.id.btn_allow)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)

        tvMessage.text = message

        val dialog = Dialog(context).apply {
            setContentView(view)
            setCancelable(true)
            window?.setBackgroundDrawable(ColorDrawable(0))
        }
        this.dialog = dialog

        btnOk.setOnSafeClickListener(DialogDismissListener(dialog, success, this))

        dialog.show()
    }

    /**
     * The update manager is created only when an activity is present. onResume skips the whole
     * update and transfer block whenever it stays null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            appUpdateManager = InAppUpdateManager(
                it, R.mipmap.ic_launcher,
                getString(R.string.this_app_is_out_of_date),
                getString(R.string.in_order_to_keep_using_software_)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the source and target images held in the activity-scoped model each time the home
        // view is built, so stale selections from another screen do not carry over.
        adViewModel.sourceImage = null
        adViewModel.targetImage = null
        // Returns null when no binding could be created, and in that case the fragment has no
        // view.
        return binding?.root
    }


    /**
     * Sets the shared screen and home-destroyed flags, then unregisters the split-install listener
     * and nulls it, so a module install that finishes later does not call back into this view.
     */
    override fun onDestroyView() {
        ScreenState.currentScreen = "home onDestroyView"
        AdUtils.homeViewDestroyed = true
        dynamicLoader?.let {
            it.installListener?.let { listener ->
                it.splitInstallManager?.unregisterListener(listener)
                it.installListener = null
            }
        }

        super.onDestroyView()
    }

    /**
     * Clones the inflater into a context wrapper around itself, so views inflated through this
     * fragment can also reach its component.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }


    override fun onPause() {

        // Dismisses only a dialog that is still showing; the field is cleared either way, so the
        // next show starts fresh.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
        dialog = null
        // Pauses the gallery permission flow together with the fragment.
        permissionRequester?.pause()

        super.onPause()

    }


    /**
     * Runs two independent prompts on every resume: the transfer or update prompt when an update
     * manager exists, then the review prompt on every resume except the first. Each skipped case
     * is logged on the IO dispatcher instead of being shown.
     */
    override fun onResume() {

        val generalSource = LogSource.General

        super.onResume()

        val updateManager = appUpdateManager
        val debugLevel = LogLevel.DEBUG

        // App transfer or in-app update prompt, at most once per session
        if (updateManager != null) {
            val updateSource = LogSource.IAU
            // Without a network connection nothing is shown and the session flag stays unset, so a
            // later resume can try again.
            if (!NetworkUtils.isNetworkAvailable()) {
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(debugLevel, updateSource, null, "Network not available can't show in App Update dialog", null)
                )
            } else if (!SessionFlags.updateAsked) {
                // The prompt may only appear while no interstitial, rewarded, app-open, review or
                // other full-screen ad is on screen. Otherwise the session flag also stays unset.
                if (!AdUtils.isInterstitialAdShowing && !AdUtils.isRewardedAdShowing && !AdUtils.isAppOpenAdShowing &&
                    !InAppReviewManager.isReviewShowing && !AdUtils.isFullScreenAdShowing
                ) {
                    // Set before any dialog or request is attempted, so even a failed attempt
                    // counts as the one prompt for this session.
                    SessionFlags.updateAsked = true
                    val hostActivity = updateManager.activity
                    var transferUrlValid = false
                    // A transfer is offered only when it is enabled and the link is non-empty and
                    // matches the pattern below: an http or https Play Store app-details address
                    // whose id uses only letters, digits and the symbols . _ % + -. Anything else
                    // falls through to the update check.
                    if (d_2.transferEnabled) {
                        val transferUrl = d_2.transferLink
                        transferUrlValid = if (transferUrl == "") {
                            false
                        } else {
                            Pattern.compile("^https?://play\\.google\\.com/store/apps/details\\?id=[a-zA-Z0-9._%+-]+$")
                                .matcher(transferUrl).matches()
                        }
                    }
                    if (transferUrlValid) {
                        AnalyticsLogger.logEvent("app_transfer_dialog_show", "app_transfer_dialog_show")
                        val holder = DialogHolder(hostActivity, 12)
                        try {
                            // The holder registers lifecycle callbacks on the application; the
                            // dialog shown through the holder is driven by these callbacks.
                            holder.lifecycleCallbacks = LifecycleEventCallbacks(ZalneRenCallback(holder, 1))
                            hostActivity.application.registerActivityLifecycleCallbacks(holder.lifecycleCallbacks)
                            val previousDialog = holder.dialog
                            if (previousDialog != null && previousDialog.isShowing) {
                                holder.dialog?.dismiss()
                            }
                            // A transfer mode of 0 selects the default behaviour for every design.
                            val defaultMode = d_2.transferDialogMode == 0L
                            // Maps the design value to a dialog variant: 1 gives 1, 2 gives 3, 3
                            // gives 2 and 4 gives 0. Any other value, for example 0 or 5, falls
                            // back to variant 1.
                            holder.dialog = when (d_2.transferDialogDesign) {
                                1L -> AppTransferDialog(hostActivity, defaultMode, 1)
                                2L -> AppTransferDialog(hostActivity, defaultMode, 3)
                                3L -> AppTransferDialog(hostActivity, defaultMode, 2)
                                4L -> AppTransferDialog(hostActivity, defaultMode, 0)
                                else -> AppTransferDialog(hostActivity, defaultMode, 1)
                            }
                            // Showing a dialog on a finishing or destroyed activity would fail, so
                            // that case is only logged.
                            if (!hostActivity.isFinishing && !hostActivity.isDestroyed) {
                                holder.dialog?.show()
                                CoroutineScope(Dispatchers.IO).launch(
                                    block = AdLogEvent(debugLevel, generalSource, null, "app transfer dialog show", null)
                                )
                            } else {
                                CoroutineScope(Dispatchers.IO).launch(
                                    block = AdLogEvent(
                                        debugLevel, generalSource, null,
                                        "can't show app transfer dialog activity finishing or destroyed", null
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            val errorMessage = "exception showing app transfer dialog:" + e.message
                            CoroutineScope(Dispatchers.IO).launch(
                                block = AdLogEvent(LogLevel.ERROR, generalSource, null, errorMessage, null)
                            )
                        }
                    } else {
                        // Creates the shared SDK preferences object on first use, backed by the
                        // AD_SDK_PREFERENCES file opened in private mode (0).
                        if (SdkPreferences.instance == null) {
                            val sdkPreferences = SdkPreferences(21, false)
                            sdkPreferences.preferences = hostActivity.getSharedPreferences("AD_SDK_PREFERENCES", 0)
                            SdkPreferences.instance = sdkPreferences
                        }
                        val sdkPreferences = SdkPreferences.instance
                        val neverAskAgain = if (sdkPreferences != null) {
                            val sharedPreferences = sdkPreferences.preferences
                            // A missing key reads as true, which means asking is allowed; only a
                            // stored false blocks the update check.
                            if (sharedPreferences != null) !sharedPreferences.getBoolean("ASK_APP_UPDATE_AGAIN", true) else false
                        } else {
                            false
                        }
                        if (neverAskAgain) {
                            AnalyticsLogger.logEvent(
                                "cannot_ask_update_user_select_never_ask",
                                "cannot_ask_update_user_select_never_ask"
                            )
                            CoroutineScope(Dispatchers.IO).launch(
                                block = AdLogEvent(
                                    debugLevel, updateSource, null,
                                    "Can't ask for update user selected never ask again", null
                                )
                            )
                        } else {
                            // With no update client there is no task, so no listener is added and
                            // the check silently ends after the log line.
                            val updateClient = updateManager.updateClient
                            val task: Task<Any?>? = if (updateClient != null) {
                                // Play's update-info request. Without the Play Store service it fails at once
                                // with error -9, and the listeners below still get the failure.
                                updateClient.appUpdateInfo as Task<Any?>
                            } else {
                                null
                            }
                            val infoMessage = "Update info available:" + (task == null)
                            CoroutineScope(Dispatchers.IO).launch(
                                block = AdLogEvent(debugLevel, updateSource, null, infoMessage, null)
                            )
                            // Success is handed to the update manager through the dispatcher.
                            // Cancel and failure go to separate handlers, so a failed check does
                            // not reach the success path.
                            task?.addOnSuccessListener(RequestHandler(CallbackDispatcher(updateManager, 1), 24))
                            task?.addOnCanceledListener(SwitchTaskHandler(2))
                            task?.addOnFailureListener(SwitchTaskHandler(3))
                        }
                    }
                } else {
                    CoroutineScope(Dispatchers.IO).launch(
                        block = AdLogEvent(debugLevel, updateSource, null, "Ad is showing can't show in App Update dialog", null)
                    )
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(
                        debugLevel, updateSource, null,
                        "already asked for update no need to ask twice in this session", null
                    )
                )
            }
        }


        // In-app review prompt, skipped on the first resume
        if (!firstResume) {
            firstResume = true
        } else {
            val reviewManager = reviewHelper
            if (reviewManager != null) {
                // Also includes the in-app update dialog, so review and update prompts never
                // appear together.
                val adShowing = AdUtils.isInterstitialAdShowing || AdUtils.isRewardedAdShowing || AdUtils.isAppOpenAdShowing ||
                    InAppUpdateManager.isUpdateDialogShowing || AdUtils.isFullScreenAdShowing
                val openAdDialogShowing = AppOpenDialogState.isOpenAdDialogShowing
                val reviewSource = LogSource.IAR
                if (!openAdDialogShowing && !adShowing && !SessionFlags.reviewRequested && NetworkUtils.isNetworkAvailable()) {
                    val reviewWrapper = reviewManager.reviewWrapper
                    val task: Task<Any?>? = if (reviewWrapper != null) {
                        // Play's review-flow request; without the Play Store service it fails at once.
                        reviewWrapper.requestReviewFlow() as Task<Any?>
                    } else {
                        null
                    }
                    AnalyticsLogger.logEvent("IAR_requested", "IAR_requested")
                    // The completion listener receives the review manager, so it can act on
                    // success and failure alike once the request finishes.
                    task?.addOnCompleteListener(ReviewTaskListener(0, reviewManager))
                    CoroutineScope(Dispatchers.IO).launch(
                        block = AdLogEvent(debugLevel, reviewSource, null, "Requesting in app review", null)
                    )
                } else {
                    val skipMessage =
                        "Can't show in App Review dialog -> Ad showing:" + adShowing + "open ad loading dialog showing:" + AppOpenDialogState.isOpenAdDialogShowing + " review requested already:" + SessionFlags.reviewRequested + " no internet:" + NetworkUtils.isNetworkAvailable() + " "
                    CoroutineScope(Dispatchers.IO).launch(
                        block = AdLogEvent(debugLevel, reviewSource, null, skipMessage, null)
                    )
                }
            }
        }
    }

    /**
     * Sets the shared screen marker and clears the home-destroyed flag that onDestroyView sets, so
     * ad code can tell that the home view is live again.
     */
    override fun onStart() {
        super.onStart()
        ScreenState.currentScreen = "home onstart"
        AdUtils.homeViewDestroyed = false
    }


    @SuppressLint("UseSwitchCompatOrMaterialCode")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Started in the fragment's lifecycle scope, so the load keeps running even if only the
        // view is destroyed.
        lifecycleScope.launch { HomeDataLoadTask(this@HomeFragment)() }

        // A new installer is created for every view; onDestroyView unregisters its listener.
        dynamicLoader = DynamicModuleInstaller(requireActivity(), firebaseAnalytics)
        if (AdUtils.dynamicMediationEnabled) {
            // When dynamic mediation is on, the install starts only if the mediationFeatures
            // module is missing; if it is already installed, that fact is only logged.
            if (dynamicLoader?.splitInstallManager?.getInstalledModules()?.contains("mediationFeatures") == true) {
                AdUtils.logEvent(firebaseAnalytics, "HomeDynamicMediationAlreadyDownloaded")
            } else {
                dynamicLoader?.onInstalled = HomeActionSupplier(this, 1)
                dynamicLoader?.start()
            }
        }
        AdUtils.logEvent(firebaseAnalytics, ShareUtils.oldUserLabel + "_onCreated_home")


        activity?.let {
            reviewHelper = InAppReviewManager(it)


            if (AppController.isWeeklySubscribed && AppController.isMonthlySubscribed && AppController.isYearlySubscribed) {
                binding?.premiumButton?.visibility = View.GONE
            }
            Log.d("isLifeTimePurchased", "isLifeTimePurchased= ${AppController.isLifeTimePurchased}")
            if (AppController.isLifeTimePurchased) {
                binding?.premiumButton?.visibility = View.GONE
            }

            binding?.let { homeBinding ->
                homeBinding.titleText.isSelected = true
            }
        }

        AdsHelper.debug()
        // Asking happens at most once per process, because the shared flag is cleared before
        // asking.
        if (AdHelper.shouldAskNotificationPermission) {
            AdsHelper.debug()
            AdHelper.shouldAskNotificationPermission = false

            // From API 33 (Android 13) notifications need the runtime POST_NOTIFICATIONS
            // permission, so it is requested there only when not yet granted. Older versions need
            // no request, and notifications are switched on directly.
            if (Build.VERSION.SDK_INT >= 33) {
                val hostActivity = activity
                if (hostActivity != null &&
                    ContextCompat.checkSelfPermission(hostActivity, "android.permission.POST_NOTIFICATIONS")
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    notificationPermissionRequested = true
                    lifecycleScope.launch(block = NotificationPermissionCoroutine(this, null))
                }
            } else {
                notificationHelper.active = true
                notificationHelper.schedule()
                // drawerBinding is usually null here on a first view, because the drawer is
                // inflated further below; the switch state is then set from
                // notificationHelper.isEnabled() at that later step.
                drawerBinding?.notificationSwitch?.isChecked = true
            }
        }

        val homeBinding = binding
        if (homeBinding != null) {
            // The drawer is inflated without attaching, then added by hand. This keeps the
            // container's layout params while the binding holds the drawer's own root. The retained
            // binding still holds the drawer of an earlier view, which this one replaces.
            drawerBinding?.let { homeBinding.drawerContainer.removeView(it.root) }
            val drawerView = layoutInflater.inflate(R.layout.layout_drawer, homeBinding.drawerContainer, false)
            drawerBinding = LayoutDrawerBinding.bind(drawerView)
            // The switch reflects the helper's state before its listener is attached, so setting
            // it here triggers no toast or rescheduling.
            drawerBinding?.notificationSwitch?.isChecked = notificationHelper.isEnabled()
            homeBinding.drawerContainer.addView(drawerView)
            homeBinding.drawerLayout.setScrimColor(Color.parseColor("#80000000"))
            homeBinding.recyclerView.apply {
                // Scrolling is disabled in both directions, so the list itself never scrolls.
                this.layoutManager = object : LinearLayoutManager(this@HomeFragment.context) {
                    override fun canScrollHorizontally(): Boolean = false
                    override fun canScrollVertically(): Boolean = false
                }

                // Reuses the shared adapter, which keeps any categories it already holds when the
                // view is re-created.
                this.adapter = adapterLazy.value as HomeScreenAdapter
            }

            if (AppController.isLifeTimePurchased) {
                drawerBinding?.premiumItem?.visibility = View.GONE
                drawerBinding?.premiumDivider?.visibility = View.GONE
            }
            // Each handler gets this fragment and a number that selects its action inside the
            // handler; the drawer handlers also receive the home binding.
            homeBinding.premiumButton.setOnSafeClickListener(HomeClickHandler(this, 10))
            homeBinding.tryNowButton.setOnSafeClickListener(HomeClickHandler(this, 0))
            // Back presses go to the click action with the home binding.
            addBackPressCallback(ClickAction(1, homeBinding, this))
            homeBinding.menuButton.setOnSafeClickListener(DrawerMenuClickHandler(homeBinding, this, 0))
            homeBinding.dalriRoButton.setOnSafeClickListener(HomeClickHandler(this, 1))
            homeBinding.ixbeNoButton.setOnSafeClickListener(HomeClickHandler(this, 2))
            homeBinding.drasaTroButton.setOnSafeClickListener(HomeClickHandler(this, 3))
            homeBinding.languageButton.setOnSafeClickListener(HomeClickHandler(this, 4))
            // Runs on the IO dispatcher, outside the fragment's lifecycle, so it is not cancelled
            // when the view goes away.
            CoroutineScope(Dispatchers.IO).launch(block = TermsTextCoroutine(this, null))
            drawerBinding?.let { it.languageItem.setOnSafeClickListener(DrawerMenuClickHandler(homeBinding, this, 1)) }
            drawerBinding?.let { it.privacyItem.setOnSafeClickListener(DrawerMenuClickHandler(homeBinding, this, 2)) }
            drawerBinding?.let { it.moreAppsItem.setOnSafeClickListener(DrawerMenuClickHandler(homeBinding, this, 3)) }
            drawerBinding?.let { it.termsText.setOnSafeClickListener(DrawerMenuClickHandler(homeBinding, this, 4)) }
            drawerBinding?.let { it.shareItem.setOnSafeClickListener(DrawerMenuClickHandler(homeBinding, this, 5)) }
            drawerBinding?.let { it.premiumItem.setOnSafeClickListener(DrawerMenuClickHandler(homeBinding, this, 6)) }
            drawerBinding?.let { it.restoreItem.setOnSafeClickListener(HomeClickHandler(this, 5)) }
            drawerBinding?.let { it.rateItem.setOnSafeClickListener(HomeClickHandler(this, 6)) }
            drawerBinding?.let { it.feedbackItem.setOnSafeClickListener(HomeClickHandler(this, 7)) }

            // Attached after the initial isChecked was set, so only user changes reach the
            // listener.
            drawerBinding?.notificationSwitch?.setOnCheckedChangeListener(NotificationSwitchListener(this, 0))
            // Both launches use the view lifecycle scope, so they stop at onDestroyView and start
            // again with the next view.
            viewLifecycleOwner.lifecycleScope.launch(block = LifecycleCollectCoroutine(this, null))
            viewLifecycleOwner.lifecycleScope.launch { HomeAdLoader(this@HomeFragment)() }
        }

        // Runs after the earlier setScrimColor call, so the drawer scrim ends up as the black
        // colour resource.
        binding?.drawerLayout?.setScrimColor(resources.getColor(R.color.black, null))

        // Re-created for each view with this fragment and two callbacks; onPause pauses it.
        permissionRequester = GalleryPermissionRequester(
            this,
            HomeDialogDismissListener(9),
            HomeActionSupplier(this, 9)
        )

    }

    /** The injected preferences, under the name the home helpers read them by. */
    val appPreferences: AppPreferences
        get() = prefs!!

    /** Runs [block] in this fragment's lifecycle scope. */
    fun runInLifecycleScope(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch(block = block)

    /** Runs [action] after the home first-click interstitial, or at once while ads are capped. */
    fun runAction(action: () -> Unit) {
        // The interstitial helper decides whether to show an ad first; [action] runs afterwards
        // either way, in the fragment's lifecycle scope.
        lifecycleScope.launch { HomeInterstitialAd(this@HomeFragment, action)() }
    }

    /**
     * Shows a state of the template request: the progress while it loads, then the server's (or
     * cached) categories; after an error, the built-in categories.
     */
    fun handleTemplateSelectionState(state: Any?) {
        // Ignores states that arrive while there is no binding. Any state other than the three
        // event types leaves the view unchanged.
        val homeBinding = binding ?: return
        val adapter = adapterLazy.value as HomeScreenAdapter
        when (state) {
            is LoadingEvent -> homeBinding.loadingProgress.visibility = View.VISIBLE
            is ResultEvent -> {
                homeBinding.loadingProgress.visibility = View.GONE
                @Suppress("UNCHECKED_CAST")
                adapter.submitList(state.value as List<TemplateCategory>?)
            }
            is ErrorEvent -> {
                homeBinding.loadingProgress.visibility = View.GONE
                // On error the built-in categories are shown in place of server data, and the
                // progress bar is hidden just as it is for a result.
                adapter.submitList(ShareUtils.templateCategories)
            }
        }
    }

}
