/*
 * Implements many unrelated callback and factory interfaces in one class. The constructor's
 * integer type picks the branch taken in construct, apply, create, onFailure and then. onCanceled,
 * onComplete and the two one-call delegations ignore the type. The logging callbacks start
 * AdLogEvent work in a new coroutine scope on the IO dispatcher, and the update-info paths also
 * record an analytics event. The only state is the immutable type, so one instance can be
 * registered in several roles at once.
 */
package app.tasks4

import transform.PayloadTransformer
import app.flow.DebounceOperators
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import analytics.AnalyticsLogger
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.LinkedTreeMap
import android.util.Log
import android.view.View
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import components.TransportRegistrar
import com.google.firebase.components.ComponentContainer
import com.vungle.ads.internal.util.e_2
import com.vungle.ads.internal.util.f_2
import components.ContainerFactory
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.installations.InstallationTokenResult
import mapping.ValueMapper
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.messaging.ProtoEncoderDoNotUse
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.nio.charset.Charset
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The type selects which behaviour the shared callbacks below perform.
class SwitchTaskHandler(val type: Int) :
    OnFailureListener,
    OnCanceledListener,
    ObjectConstructor<Any>,
    PayloadTransformer,
    Continuation<Any?, Any?>,
    ValueMapper,
    OnApplyWindowInsetsListener,
    e_2,
    OnCompleteListener<Any?>,
    ContainerFactory {

    /**
     * Ignores the operators argument and fixes the type at 26. That value takes every default
     * branch: a LinkedHashMap from construct, TransportRegistrar.a from create, the
     * MessagingClientEventExtension encoding in apply, the update-info path in onFailure and -1
     * from then.
     */
    constructor(operators: DebounceOperators) : this(26)

    /**
     * Types 4 to 11 each give one empty collection. Any other type, such as 0, 19 or 26, falls
     * back to an insertion-ordered LinkedHashMap.
     */
    override fun construct(): Any = when (type) {
        4 -> LinkedTreeMap<Any?, Any?>(true)
        5 -> TreeSet<Any?>()
        6 -> LinkedHashSet<Any?>()
        7 -> ArrayDeque<Any?>()
        8 -> ArrayList<Any?>()
        9 -> ConcurrentSkipListMap<Any?, Any?>()
        10 -> ConcurrentHashMap<Any?, Any?>()
        11 -> TreeMap<Any?, Any?>()
        else -> LinkedHashMap<Any?, Any?>()
    }

    /**
     * Type 19 encodes to UTF-8 text bytes; every other type expects a MessagingClientEventExtension,
     * and any other value throws ClassCastException.
     */
    override fun apply(value: Any?): Any? = when (type) {
        19 -> {
            val event = value as CrashlyticsReport
            // The report becomes a JSON string first and is then turned into bytes with an
            // explicit charset, so the output does not depend on the platform default.
            CrashlyticsReportJsonTransform().reportToJson(event).toByteArray(Charset.forName("UTF-8"))
        }
        else -> {
            val event = value as MessagingClientEventExtension
            val stream = ByteArrayOutputStream()
            try {
                ProtoEncoderDoNotUse.encode(event, stream)
            } catch (e: IOException) {
                // encoding failures are ignored
            }
            // The IOException is swallowed, so this returns whatever bytes were written before the
            // failure, which may be an empty array.
            stream.toByteArray()
        }
    }

    /**
     * Types 27 and 28 each pick their own TransportRegistrar entry point, and every other type
     * uses the default one.
     */
    override fun create(container: ComponentContainer): Any? = when (type) {
        27 -> TransportRegistrar.c(container)
        28 -> TransportRegistrar.b(container)
        else -> TransportRegistrar.a(container)
    }

    /**
     * The log event runs as the coroutine body on Dispatchers.IO, so this returns without waiting
     * for it. The analytics call is made directly on the calling thread.
     */
    override fun onCanceled() {
        CoroutineScope(Dispatchers.IO).launch(
            block = AdLogEvent(LogLevel.DEBUG, LogSource.IAU, null, "Update info fetch cancelled", null)
        )
        AnalyticsLogger.logEvent("IAU_info_fetch_cancelled", "IAU_info_fetch_cancelled")
    }

    override fun onComplete(task: Task<Any?>) {
        if (task.isSuccessful) {
            // Only the presence of a token is checked, so the log line holds the literal
            // placeholder or the text null and never the token itself.
            val hasToken = (task.result as InstallationTokenResult?)?.token != null
            CoroutineScope(Dispatchers.IO).launch(
                block = AdLogEvent(
                    LogLevel.DEBUG,
                    LogSource.General,
                    null,
                    "Installation auth token: ${if (hasToken) "<redacted>" else null}",
                    null
                )
            )
            val result = task.result as InstallationTokenResult?
            if (result != null) {
                result.token
                return
            }
            task.exception
        } else {
            // The exception message is placed in the text and reads null when the task holds no
            // exception or the exception has no message.
            CoroutineScope(Dispatchers.IO).launch(
                block = AdLogEvent(
                    LogLevel.DEBUG,
                    LogSource.General,
                    null,
                    "Unable to get Installation auth token: ${task.exception?.message}",
                    null
                )
            )
            task.exception
        }
    }

    override fun onFailure(e: Exception) {
        // Type 0 writes straight to the Android log. Every other type treats the failure as an
        // update-info fetch error, logging it with the exception attached and recording an
        // analytics event.
        when (type) {
            0 -> Log.e("FirebaseCrashlytics", "Error fetching settings.", e)
            else -> {
                val message = "Exception getting Update info:" + e.message
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(LogLevel.ERROR, LogSource.IAU, e, message, null)
                )
                AnalyticsLogger.logEvent("IAU_info_fetch_fail", "IAU_info_fetch_fail")
            }
        }
    }

    @Throws(IOException::class)
    override fun provideObjectInputStream(stream: InputStream): ObjectInputStream = f_2.a(stream)

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        com.vungle.ads.internal.ui.a_2.a(view, insets)

    /**
     * The task is not inspected, and the returned constant depends on the type alone.
     */
    override fun then(task: Task<Any?>): Any? = when (type) {
        20 -> 403
        else -> -1
    }
}
