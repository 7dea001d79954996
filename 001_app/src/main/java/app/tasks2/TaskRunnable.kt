/*
 * Lets one Runnable class carry many unrelated deferred jobs. It holds a numeric kind and two
 * untyped slots, and run() switches on kind, casts target and argument to the types that branch
 * expects, and does that branch's work. Callers must pack types that match the kind, because a
 * mismatch only surfaces as a ClassCastException when run() executes, not at construction. The
 * class keeps no state of its own; branches read and change state held by their target objects,
 * such as provider fields guarded by the provider's monitor, a crash controller's session, or a
 * fragment's view binding. Any kind outside 0 to 28 falls into the final branch.
 */
package app.tasks2

import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.transport.TransportManager
import com.google.android.datatransport.runtime.ForcedSender
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher

import app.imageprocessing.DecodeUriTask
import app.imageprocessing.SelectPhotoBottomSheet

import screen.ScreenState
import app.session.SessionState

import app.premium.MonthlyPriceCoroutine
import app.premium.WeeklyPriceCoroutine
import app.premium.YearlyPriceCoroutine

import app.drasatro.photo.LoadGenderPhotoTask

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.webkit.WebView

import androidx.lifecycle.lifecycleScope

import com.android.billingclient.api.ProductDetails
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.perf.metrics.AppStartTrace
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroHomeFragment
import com.brilaro.aifaceswap.ui.premium.PremiumFragment

import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runnable that performs one of several small tasks, selected by [kind],
 * on [target] with [argument].
 */
class TaskRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * Fixes kind at 15, the non-fatal error branch, with the controller holder as target and the
     * throwable as argument.
     */
    constructor(core: V3.r_2, error: Throwable) : this(15, core, error)

    /**
     * Only branches 13, 18, 19 and 20 catch exceptions; in every other branch a failure propagates
     * to whatever thread or executor calls run().
     */
    override fun run() {
        when (kind) {
            0 -> {
                val tagKeys = target as ViewTagKeys
                val views = argument as Array<View>
                // A key of -1 turns that pass off. The stamp pass runs first, so if both keys are
                // the same id, the clear pass overwrites the stamp and the tag ends as null.
                if (tagKeys.stampTagKey != -1) {
                    for (viewTmp in views) {
                        // nanoTime is a monotonic counter, so the stamp only means something when
                        // compared with another nanoTime reading in the same process.
                        viewTmp.setTag(tagKeys.stampTagKey, System.nanoTime())
                    }
                }
                if (tagKeys.clearTagKey != -1) {
                    for (viewTmp in views) {
                        viewTmp.setTag(tagKeys.clearTagKey, null)
                    }
                }
            }

            1 -> {
                val appStartTrace = target as AppStartTrace
                // The builder is built only when the runnable executes, so any fields set on it
                // before then are included.
                val traceMetric = (argument as TraceMetric.Builder).build()
                TransportManager.getInstance().log(traceMetric, ApplicationProcessState.FOREGROUND_BACKGROUND)
            }

            2 -> {
                (target as F8.e_2).g(argument as F8.b_2?, Unit)
            }

            3 -> {
                val receiver = target as H4.f_2
                val pending = argument as H4.b_2
                // The receiver gets the pending object's two fields unpacked as separate arguments
                // rather than the object itself.
                receiver.d(pending.a, pending.b)
            }

            4 -> H7.a_2.a(target as H7.a_2, argument as HashMap<*, *>?)

            5 -> (target as androidx.core.content.res.ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)

            6 -> (target as JobInfoSchedulerService).jobFinished(argument as JobParameters?, false)

            7 -> {
                // Both globals are set synchronously, before the decode coroutine is even
                // scheduled, so they hold their new values even if decoding later fails.
                ScreenState.currentFeature = "image swap"
                SessionState.featureLaunched = true
                val sheet = target as SelectPhotoBottomSheet
                // Decoding runs on the IO dispatcher inside the sheet's lifecycle scope, so it is
                // cancelled when the sheet's lifecycle is destroyed.
                sheet.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = DecodeUriTask(sheet, argument as Uri?, null)
                )
            }

            8 -> J7.b_2.a(target as J7.b_2, argument as String?)

            9 -> {
                val fragment = target as DrasaTroHomeFragment
                fragment.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = LoadGenderPhotoTask(fragment, argument as Uri?, null)
                )
            }

            10 -> {
                val provider = target as P3.o_2
                val delegate = argument as com.google.firebase.inject.Provider<Any?>
                // The field b holds the sentinel d until a delegate is supplied, so a second call
                // finds b changed and throws. This check reads b before the lock is taken.
                if (provider.b !== P3.o_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val pending: com.google.firebase.inject.Deferred.DeferredHandler<Any?>
                // Taking the pending handler and installing the delegate happen together under the
                // provider's monitor, so other threads never see one change without the other.
                synchronized(provider) {
                    pending = provider.a
                    provider.a = null
                    provider.b = delegate
                }
                // The pending value is swapped out under the lock, but handle runs after the lock is
                // released, so that callback never runs while holding the provider's monitor.
                pending.handle(delegate)
            }

            11 -> {
                val provider = target as P3.n_2
                val delegate = argument as com.google.firebase.inject.Provider<Any?>
                synchronized(provider) {
                    // While b is null, delegates are queued in a. Once b exists, the delegate's
                    // value is fetched with get() and added directly, and that get() call runs
                    // while the monitor is held.
                    if (provider.b == null) {
                        provider.a.add(delegate)
                    } else {
                        provider.b.add(delegate.get())
                    }
                }
            }

            12 -> {
                val settings = target as Q3.a_2
                // Both the priority and the StrictMode policy apply to whichever thread executes
                // this runnable. They are set before the wrapped runnable starts and are not
                // restored afterwards.
                android.os.Process.setThreadPriority(settings.c)
                val threadPolicy = settings.d
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                (argument as Runnable).run()
            }

            13 -> {
                val callable = target as Callable<*>
                val completer: u.g_2 = (argument as C3.i).b as Q3.g_2
                try {
                    // The completer receives either the callable's result or its exception. Only
                    // Exception is caught, so an Error thrown by call() propagates instead of
                    // completing it.
                    completer.i(callable.call())
                } catch (e: Exception) {
                    completer.j(e)
                }
            }

            14 -> (target as V3.n_2).c(argument as String?, false)

            15 -> {
                val controller = (target as V3.r_2).g
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val handler = controller.n
                // The event is written only when there is no handler or the handler's e flag reads
                // false; otherwise the throwable is dropped without any log.
                if (handler == null || !handler.e.get()) {
                    // Integer division truncates, so 5999 ms becomes 5 seconds.
                    val timestampSeconds = currentTimeMillis / 1000L
                    val sessionId = controller.e()
                    // With no open session, the throwable is discarded after a warning and nothing
                    // is persisted.
                    if (sessionId == null) {
                        Log.w(
                            "FirebaseCrashlytics",
                            "Tried to write a non-fatal exception while no session was open.",
                            null
                        )
                    } else {
                        // The event is recorded with an empty map of extra keys.
                        val eventMetadata = X3.EventMetadata(sessionId, timestampSeconds, Collections.emptyMap())
                        val sessionWriter = controller.m
                        val message = "Persisting non-fatal event for session " + sessionId
                        // The message string is always built, but it is logged only when verbose
                        // logging is enabled for this tag.
                        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                            Log.v("FirebaseCrashlytics", message, null)
                        }
                        // The event type passed is "error", and the thread recorded is the one
                        // running this runnable, not necessarily the thread that raised the
                        // throwable.
                        sessionWriter.k(argument as Throwable?, thread, "error", eventMetadata, false)
                    }
                }
            }

            16 -> {
                val pair = target as b4.c_2
                (pair.b as X3.h).i(pair.a as String?, argument as List<*>?)
            }

            17 -> addObserverForBackInvoker(target as ComponentActivity, argument as OnBackPressedDispatcher?)

            18 -> {
                val sender = target as c4.c_2
                try {
                    // sendBlocking holds this thread until the send finishes, and it sends at the
                    // highest priority.
                    val transport = sender.h
                    ForcedSender.sendBlocking(transport, com.google.android.datatransport.Priority.HIGHEST)
                } catch (e: Exception) {
                    // A failed forced send is ignored; the latch is released regardless.
                }
                (argument as CountDownLatch).countDown()
            }

            19 -> {
                // A null list skips all pricing work silently.
                val itemList = target as ArrayList<ProductDetails>?
                if (itemList != null) {
                    try {

                        // Each plan is found by its product id; with one missing, the lookup
                        // throws, the exception is printed below, and no price is shown.
                        if (itemList.isEmpty()) return

                        val weekly = itemList.first { it.productId == "galberio_weekly_plan" }
                        val yearly = itemList.first { it.productId == "galberio_yearly_plan" }
                        val monthly = itemList.first { it.productId == "galberio_monthly_plan" }
                        // If a plan has no offer details, its safe call skips it and that price
                        // label stays unchanged.
                        val weeklyItemList = weekly.subscriptionOfferDetails
                        val parentRef = argument as PremiumFragment

                        // Every pricing phase of every offer writes the label, so the last phase
                        // wins. For example, with two phases, the text ends on the second phase's
                        // price and two coroutines are launched.
                        weeklyItemList?.forEach {
                            val subscriptionItemList = it.pricingPhases.pricingPhaseList
                            subscriptionItemList.forEach {
                                val itemDetails = it
                                // If the binding is null, the text write is skipped but the
                                // coroutine below is still launched.
                                parentRef.binding?.weeklyPrice?.text = itemDetails.formattedPrice
                                // No dispatcher is given, so the coroutine uses the lifecycle
                                // scope's default main-thread dispatcher and is cancelled with the
                                // fragment's lifecycle.
                                parentRef.lifecycleScope.launch(
                                    block = WeeklyPriceCoroutine(parentRef, itemDetails, null)
                                )
                            }
                        }

                        val yearlyItemList = yearly.subscriptionOfferDetails
                        yearlyItemList?.forEach {
                            val subscriptionItemList = it.pricingPhases.pricingPhaseList
                            subscriptionItemList.forEach {
                                val itemDetails = it
                                parentRef.binding?.yearlyPrice?.text = itemDetails.formattedPrice
                                parentRef.lifecycleScope.launch(
                                    block = YearlyPriceCoroutine(parentRef, itemDetails, null)
                                )
                            }
                        }

                        val monthlyItemList = monthly.subscriptionOfferDetails
                        monthlyItemList?.forEach {
                            val subscriptionItemList = it.pricingPhases.pricingPhaseList
                            subscriptionItemList.forEach {
                                val itemDetails = it
                                parentRef.binding?.monthlyPrice?.text = itemDetails.formattedPrice
                                parentRef.lifecycleScope.launch(
                                    block = MonthlyPriceCoroutine(parentRef, itemDetails, null)
                                )
                            }
                        }

                    } catch (e: Exception) {
                        // The failure is only printed, not rethrown, so a lookup failure leaves
                        // the screen without prices.
                        e.printStackTrace()
                    }
                }
            }

            20 -> {
                val completionSource = argument as TaskCompletionSource<Any?>
                val messagingTask = target as com.google.firebase.messaging.m_2
                try {
                    // blockingGetToken blocks this thread. The completion source receives either
                    // the token or the exception, so anyone waiting on its task is always
                    // released.
                    completionSource.setResult(messagingTask.blockingGetToken())
                } catch (e: Exception) {
                    completionSource.setException(e)
                }
            }

            21 -> com.vungle.ads.internal.load.d_2.a.a(
                target as com.vungle.ads.internal.load.d_2,
                argument as Throwable?
            )

            22 -> com.vungle.ads.internal.platform.a_2.a(
                target as com.vungle.ads.internal.platform.a_2,
                argument as androidx.core.util.Consumer<String?>?
            )

            23 -> com.vungle.ads.internal.ui.d_2.a(
                target as com.vungle.ads.internal.ui.d_2,
                argument as WebView?
            )

            24 -> {
                val callback = argument as ((Any?, Any?) -> Any?)?
                com.vungle.ads.internal.util.h.b(target as String?, callback)
            }

            25 -> {
                val callback = argument as ((Any?) -> Any?)?
                com.vungle.ads.internal.util.h.a(target as String?, callback)
            }

            26 -> {
                // Kinds 26 and 27 do the same job with the two slots swapped. The finally block
                // calls executor.a() even when the task throws, and the exception still propagates
                // afterwards.
                val task = argument as Runnable
                val executor = target as g.m_2
                try {
                    task.run()
                } finally {
                    executor.a()
                }
            }

            27 -> {
                // Here the task is in target and the executor is in argument, the reverse of kind
                // 26.
                val task = target as Runnable
                val executor = argument as g.m_2
                try {
                    task.run()
                } finally {
                    executor.a()
                }
            }

            28 -> (target as x8.k_2).C(argument as y8.d_2?)

            else -> {
                // This default branch catches every kind not listed above, not only 29.
                val holder = target as z4.w_2
                val context = argument as Context?
                if (holder.a == null && context != null) {
                    // Mode 0 is Context.MODE_PRIVATE, so the preferences file is readable only by
                    // this app.
                    holder.a = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }
        }
    }
}
