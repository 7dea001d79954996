/*
 * Runs one piece of deferred work per instance: the constructor pairs an untyped target with a
 * task number, and run() casts the target to the type that number expects and calls into it. A
 * wrong pairing therefore fails with a ClassCastException only when the task runs. Most branches
 * are a single call. The longer ones reload emoji font metadata, recreate an activity through
 * reflected ActivityThread members on older releases, flush marked parameters, persist a string
 * queue, and apply a completed purchase before recreating its screen. The purchase branches write
 * shared static state in AppController, AdUtils, AppStatics and CarouselStateHolder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tasks3

import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.ads2.WelcomeBackDialog
import app.premium.AllPlansCoroutine
import app.premium.AllPlansPurchase
import app.premium.MonthlyPlanCoroutine
import app.premium.MonthlyPlanPurchase
import app.premium.WeeklyPlanCoroutine
import app.premium.WeeklyPlanPurchase
import app.premium.YearlyPlanCoroutine
import app.premium.YearlyPlanPurchase
import app.premium.lifetime.PremiumPurchaseCoroutine
import ads.util.AdUtils
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.e_2
import com.google.firebase.messaging.E_2
import androidx.emoji2.text.MetadataRepo
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment
import com.brilaro.aifaceswap.ui.lifetime_subscription.LifetimePremiumFragment
import com.brilaro.aifaceswap.ui.premium.PremiumFragment
import com.brilaro.aifaceswap.ui.premium.PremiumFragmentNew
import com.vungle.ads.internal.o_2
import com.vungle.ads.internal.p_2
import com.vungle.ads.internal.load.c_2
import java.io.ByteArrayInputStream
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import activityutil.PendingRunnable
import activityutil.ServiceHelper
import adcallbacks.VungleCallbackTarget
import cleanup.MemoryCleanup
import clicks.ClickHandler
import controllers.DialogController
import controllers.DialogResult
import java.util.concurrent.Executor
import emoji.FontRequestTask
import events.EventPoller
import androidx.core.graphics.TypefaceCompatUtil
import flush.FlushDispatcher
import holders.DialogHolder
import params.ParamsMap
import params.ParamsSender
import popups.DropdownPopup
import popups.PopupController
import prefs.SharedPreferencesQueue
import reports.ReportHolder
import requesthandlers.RequestHandler
import requests.RequestQueue
import runnables.PairTaskRunnable
import shared.AppStatics
import sheet.SideSheetCallback
import state.CarouselStateHolder
import streams.StreamUtils
import androidx.core.graphics.TypefaceCompat

/**
 * Runs one of several small posted tasks on [target], chosen by [taskId].
 */
class TaskRunnable(
    val target: Any,
    val taskId: Int
) : Runnable {

    /**
     * Loads the emoji font metadata and reports the result to the loader's callback.
     */
    private fun loadFontMetadata() {
        // The early check under the loader's lock means a loader whose callback was already
        // cleared does no font work and skips cleanUp(). Both the success and failure paths end
        // with cleanUp().
        val loader = target as FontRequestTask
        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }
        try {
            // retrieveFontInfo may throw. That failure, like every failure inside this try, is
            // routed to onFailed by the catch below.
            val fontInfo = loader.retrieveFontInfo()
            val resultCode = fontInfo.resultCode
            if (resultCode == 2) {
                synchronized(loader.lock) {}
            }
            // Any result code other than 0 becomes an exception. For example, code 1 gives
            // "fetchFonts result is not OK. (1)", which reaches onFailed.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            // Two trace sections are opened here. The inner one closes right after the typeface is
            // built and the outer one in the finally below, so they stay paired whether building
            // succeeds or throws.
            val repo = try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                androidx.core.os.TraceCompat.beginSection("TypefaceCompat.createFromFontInfo")
                val typeface = try {
                    TypefaceCompat.createFromFontInfo(loader.context, null, arrayOf(fontInfo), 0)
                } finally {
                    Trace.endSection()
                }
                // The font file is memory-mapped separately from building the typeface. Both are
                // required, and a null from either becomes a failure reported to the callback.
                val buffer = TypefaceCompatUtil.mmap(loader.context, null, fontInfo.uri)
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    // The result of this call is the value of the whole try expression, so repo is
                    // the created metadata repository.
                    MetadataRepo.create(typeface, buffer)
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock because it may have been cleared while the
            // font loaded. If it was, nothing is delivered and cleanup still runs.
            synchronized(loader.lock) {
                loader.callback?.onLoaded(repo)
            }
            loader.cleanUp()
        } catch (t: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.onFailed(t)
            }
            loader.cleanUp()
        }
    }

    /**
     * Recreates [activity] through the hidden ActivityThread API.
     * Returns false when that API is unavailable or the attempt fails.
     */
    private fun recreateViaActivityThread(activity: Activity, sdkInt: Int): Boolean {
        // API 26 and 27 need an explicit relaunch request
        val needsRelaunch = sdkInt == 26 || sdkInt == 27
        // On API 26 and 27 the reflected relaunch method is required, so its absence ends the
        // attempt before anything is registered.
        val relaunchMethod = ActivityRelauncher.requestRelaunchActivityMethod
        if (needsRelaunch && relaunchMethod == null) {
            return false
        }
        // At least one of the two reflected stop-activity methods must exist, otherwise false is
        // returned.
        if (ActivityRelauncher.performStopActivity2ParamsMethod == null &&
            ActivityRelauncher.performStopActivity3ParamsMethod == null
        ) {
            return false
        }
        try {
            // The activity's token and main thread come from reflected fields. If either is null,
            // the method returns false and run() falls back to a plain recreate().
            val token = ActivityRelauncher.tokenField.get(activity) ?: return false
            val mainThread = ActivityRelauncher.mainThreadField.get(activity) ?: return false
            val application = activity.application
            // The callbacks are registered on the application before the recreate begins. A task
            // carrying them and the token is queued on the main handler ahead of the relaunch.
            val callbacks = RecreateLifecycleCallbacks(activity)
            application.registerActivityLifecycleCallbacks(callbacks)
            val handler = ActivityRelauncher.mainHandler
            handler.post(PairTaskRunnable(3, callbacks, token))
            try {
                // On 26 and 27 the relaunch goes through the reflected method on the main-thread
                // object. Other levels use the activity's own recreate().
                if (needsRelaunch) {
                    relaunchMethod!!.invoke(mainThread, token, null, null, 0, false, null, null, false, false)
                } else {
                    activity.recreate()
                }
            } finally {
                // This task, carrying the application and the callbacks, is queued in a finally so
                // it is posted even when the relaunch throws.
                handler.post(PairTaskRunnable(4, application, callbacks))
            }
            return true
        } catch (t: Throwable) {
            // Any reflection or relaunch failure becomes false. If it happened after registration,
            // the follow-up task is already queued and run() still calls recreate().
            return false
        }
    }

    /**
     * Numbers 0 to 28 each have their own branch. Any other value, negative included, treats
     * target as a stream to close quietly.
     */
    override fun run() {
        when (taskId) {
            // A finishing activity is left alone. Example: on API 30 recreate() is called
            // directly, while on API 27 the reflected path is tried first and recreate() runs only
            // if it returned false.
            0 -> (target as Activity).let { activity ->
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else if (!recreateViaActivityThread(activity, sdkInt)) {
                        activity.recreate()
                    }
                }
            }
            1 -> MemoryCleanup.cleanup(target as MemoryCleanup)

            2 -> {
                // The handler is handed to the queue's dispatcher, which must be an Executor, so
                // the work runs on that executor's thread rather than the posting thread.
                val queue = target as RequestQueue
                val handler = RequestHandler(queue, 7)
                (queue.dispatcher as Executor).execute(handler)
            }

            3 -> EventPoller.poll(target as EventPoller)

            4 -> target
                .let { it as GalbeRioFragment }
                .run {
                    // The dialog is dismissed and its reference dropped only while it is showing.
                    // A dialog that exists but is hidden keeps its reference.
                    val pd = loadingDialog
                    if (pd != null && pd.isShowing) {
                        loadingDialog?.dismiss()
                        loadingDialog = null
                    }
                }

            5 -> (target as CarouselLayoutManager).requestLayout()

            6 -> {
                val dispatcher = target as FlushDispatcher
                var map: Map<String, String>? = null
                (dispatcher.queuedTask as AtomicReference<Any?>).set(null)
                // Parameters are copied only while the mark is set, under both the dispatcher's
                // and the map's locks, and the mark is then cleared. A second run with no newly
                // marked data therefore sends nothing.
                synchronized(dispatcher) {
                    val markedMap = dispatcher.markedMap as AtomicMarkableReference<ParamsMap>
                    if (markedMap.isMarked) {
                        val params = markedMap.reference
                        synchronized(params) {
                            // The copy is a read-only snapshot, so later edits to params.data do
                            // not reach the send below.
                            map = Collections.unmodifiableMap(HashMap(params.data))
                        }
                        markedMap.set(markedMap.reference, false)
                    }
                }
                val snapshot = map
                if (snapshot != null) {
                    // Sending happens outside the locks, using the session id and the internal
                    // flag read from the dispatcher.
                    val report = dispatcher.report as ReportHolder
                    (report.sender as ParamsSender).send(report.sessionId as String, snapshot, dispatcher.isInternal)
                }
            }

            7 -> target
                .let { it as LifetimePremiumFragment }
                .run {
                    // Both flags are set in memory immediately. Persisting them is left to the
                    // coroutine launched below.
                    AppController.isPurchased = true
                    AppController.isLifetimePurchased = true

                    // The keys are written in the process's scope: this screen's scope ends with
                    // the recreate below, which would cut the writes short.
                    ProcessLifecycleOwner.get().lifecycleScope.launch(block = PremiumPurchaseCoroutine(this, null))
                    // The ad config callback runs first. Then the second native ad and the top
                    // banner are destroyed and their references cleared, and native refresh and
                    // the in-app click flag are set, all before the recreate.
                    AdUtils.adConfigX?.invoke()
                    AdUtils.nativeAd2?.destroy()
                    AppStatics.topBannerAdView?.destroy()
                    AdUtils.nativeAd2 = null
                    AppStatics.topBannerAdView = null
                    AppStatics.isNativeRefreshEnabled = true
                    CarouselStateHolder.isInAppClicked = true
                    // activity is null once the fragment is detached. In that case the flags are
                    // still set but nothing is recreated.
                    activity?.recreate()
                }

            8 -> {
                val owner = target as ProcessLifecycleOwner
                // Pause is dispatched before stop, matching lifecycle order, and each call acts
                // only when its own IfNeeded condition holds.
                owner.dispatchPauseIfNeeded()
                owner.dispatchStopIfNeeded()
            }

            9 -> {
                // The pending runnable runs before the field is cleared. If it throws, the field
                // stays set and the next run of this task calls it again.
                val holder = target as PendingRunnable
                val pending = holder.pending
                if (pending != null) {
                    pending.run()
                    holder.pending = null
                }
            }

            10 -> ServiceHelper.process(target as ServiceHelper)

            11 -> target
                .let { it as PremiumFragment }
                .run {
                    // selectedPlan picks which plan flag is set and which coroutine persists it. A
                    // value matching none of the three strings sets only isPurchased.
                    AppController.isPurchased = true
                    // The keys are written in the process's scope: this screen's scope ends with
                    // the recreate below, which would cut the writes short.
                    when (selectedPlan) {
                        "galberio_weekly_plan" -> {
                            AppController.isWeeklyPurchased = true
                            ProcessLifecycleOwner.get().lifecycleScope.launch(block = WeeklyPlanCoroutine(this, null))
                        }
                        "galberio_monthly_plan" -> {
                            AppController.isMonthlyPurchased = true
                            ProcessLifecycleOwner.get().lifecycleScope.launch(block = MonthlyPlanCoroutine(this, null))
                        }
                        "galberio_yearly_plan" -> {
                            AppController.isYearlyPurchased = true
                            ProcessLifecycleOwner.get().lifecycleScope.launch(block = YearlyPlanCoroutine(this, null))
                        }
                    }

                    // The all-plans write starts only when all three flags are true. For example,
                    // weekly and monthly bought earlier plus yearly completing now triggers it.
                    if (AppController.isWeeklyPurchased && AppController.isMonthlyPurchased && AppController.isYearlyPurchased) {
                        ProcessLifecycleOwner.get().lifecycleScope.launch(block = AllPlansCoroutine(this, null))
                    }
                    // This is the same ad teardown and recreate sequence as the lifetime purchase
                    // branch.
                    AdUtils.adConfigX?.invoke()
                    AdUtils.nativeAd2?.destroy()
                    AppStatics.topBannerAdView?.destroy()
                    AdUtils.nativeAd2 = null
                    AppStatics.topBannerAdView = null
                    AppStatics.isNativeRefreshEnabled = true
                    CarouselStateHolder.isInAppClicked = true
                    activity?.recreate()
                }

            12 -> target
                .let { it as PremiumFragmentNew }
                .run {
                    // The flow matches task 11, but the write coroutines are the Purchase variants
                    // instead of the Coroutine variants.
                    AppController.isPurchased = true
                    // The keys are written in the process's scope: this screen's scope ends with
                    // the recreate below, which would cut the writes short.
                    when (selectedPlan) {
                        "galberio_weekly_plan" -> {
                            AppController.isWeeklyPurchased = true
                            ProcessLifecycleOwner.get().lifecycleScope.launch(block = WeeklyPlanPurchase(this, null))
                        }
                        "galberio_monthly_plan" -> {
                            AppController.isMonthlyPurchased = true
                            ProcessLifecycleOwner.get().lifecycleScope.launch(block = MonthlyPlanPurchase(this, null))
                        }
                        "galberio_yearly_plan" -> {
                            AppController.isYearlyPurchased = true
                            ProcessLifecycleOwner.get().lifecycleScope.launch(block = YearlyPlanPurchase(this, null))
                        }
                    }

                    // Flags true, true, false produce no all-plans write; only true, true, true
                    // launches it.
                    if (AppController.isWeeklyPurchased && AppController.isMonthlyPurchased && AppController.isYearlyPurchased) {
                        ProcessLifecycleOwner.get().lifecycleScope.launch(block = AllPlansPurchase(this, null))
                    }
                    AdUtils.adConfigX?.invoke()
                    AdUtils.nativeAd2?.destroy()
                    AppStatics.topBannerAdView?.destroy()
                    AdUtils.nativeAd2 = null
                    AppStatics.topBannerAdView = null
                    AppStatics.isNativeRefreshEnabled = true
                    CarouselStateHolder.isInAppClicked = true
                    activity?.recreate()
                }

            13 -> (target as e_2).p()
            14 -> {
                val queue = target as SharedPreferencesQueue
                // The deque stays locked while it is read, so the stored string reflects one
                // consistent state of the queue.
                synchronized(queue.items as ArrayDeque<String>) {
                    val editor = (queue.preferences as SharedPreferences).edit()
                    val key = queue.key as String
                    val builder = StringBuilder()
                    // Every item is followed by the separator, so items a and b with separator ","
                    // are stored as "a,b,". An empty deque stores an empty string.
                    for (item in queue.items as ArrayDeque<String>) {
                        builder.append(item)
                        builder.append(queue.separator as String)
                    }
                    // commit() writes synchronously on the calling thread, and its boolean result
                    // is not checked.
                    editor.putString(key, builder.toString()).commit()
                }
            }

            15 -> {
                val request = target as E_2
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + request.intent.action + " finishing."
                )
                // After the warning, the pending task is completed with a null result.
                // trySetResult leaves an already completed task unchanged instead of throwing.
                request.taskCompletionSource.trySetResult(null)
            }

            16 -> o_2.b(target as o_2)

            17 -> p_2.a(target as VungleCallbackTarget)

            18 -> c_2.a(target as c_2)

            19 -> loadFontMetadata()

            20 -> {
                val view = target as View
                val imm = ContextCompat.getSystemService(
                    view.context,
                    InputMethodManager::class.java
                )
                // The service lookup is asserted non-null, so a context without an
                // InputMethodManager throws NullPointerException here.
                imm!!.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }

            21 -> {
                val holder = target as DialogHolder
                // A null controller makes this task a no-op. Otherwise the stored result and view
                // are dispatched with the flag true.
                val controller = holder.controller as DialogController?
                controller?.dispatch(holder.result as DialogResult, holder.view as View, true)
            }

            22 -> {
                val dialog = target as WelcomeBackDialog
                // The countdown text is hidden and the dismiss button shown. Either view may be
                // null and is then skipped.
                dialog.countDownText?.visibility = View.GONE
                dialog.dismissButton?.visibility = View.VISIBLE
            }

            23 -> (target as DynamicModuleInstaller).refresh()

            24 -> {
                val callback = target as SideSheetCallback
                // The posted flag is reset on entry, whichever branch follows.
                callback.isSettlingPosted = false
                val behavior = callback.behavior as SideSheetBehavior<*>
                val dragHelper = callback.dragHelper
                // While the drag helper still reports settling, settling continues toward
                // targetState. Once it stops, a behavior still in state 2 is moved straight to
                // targetState.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    callback.continueSettlingToState(callback.targetState)
                } else if (behavior.state == 2) {
                    behavior.state = callback.targetState
                }
            }

            25 -> (target as PopupController).setShowing(true)

            26 -> {
                val popup = target as DropdownPopup
                // The icon and popupDirty both follow whether the text view's popup is showing at
                // this moment.
                val popupShowing = popup.textView.isPopupShowing
                popup.setIconChecked(popupShowing)
                popup.popupDirty = popupShowing
            }

            // editText is asserted non-null, so a layout without an edit text throws here.
            27 -> (target as TextInputLayout).editText!!.requestLayout()

            28 -> (target as ClickHandler).setBusy(false)

            else -> StreamUtils.closeQuietly(target as ByteArrayInputStream)
        }
    }
}
