/*
 * Collects stand-alone helpers: checks on ad unit ids and the analytics event names built around
 * ad loads, a key-event dispatch path for API levels below 28, theme-driven motion durations and
 * interpolators, and small formatting, DataStore migration, Hilt entry-point and bitmap utilities.
 * The key path is where the functions work together most. dispatchKeyEvent tries the activity's
 * action-bar menu handler or the dialog's key listener, then the window, then
 * dispatchUnhandledKeyEventBeforeCallback, and only then event.dispatch. It caches its reflective
 * Method and Field lookups in top-level globals, fetched at most once per process.
 * resolveThemeInterpolator relies on isEasingType to choose a format and on getControlPoint to
 * check each bezier value.
 */
@file:JvmName("AdUtilsKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package ads.util

import R.T_2
import callbacks.BannerAdCallback
import ads.config.AppFlags
import ads.format.AdFormat
import logging.LogLevel
import logging.LogSource
import ads.manager.AdManager
import ads.settings.AdSettings
import android.animation.TimeInterpolator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import androidx.core.graphics.PathParser
import androidx.core.view.KeyEventDispatcher
import androidx.core.view.ViewCompat
import androidx.datastore.core.DataMigration
import androidx.datastore.core.InitializerApi
import androidx.datastore.preferences.protobuf.ByteString
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import okio.Buffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.navigation.NavOptions
import n0.H
import o1.u_2
import com.google.android.material.resources.MaterialAttributes
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.logging.Level
import java.util.logging.Logger
import java.util.regex.Pattern

@JvmField
var secondWeakRef: WeakReference<*>? = null

@JvmField
var thirdWeakRef: WeakReference<*>? = null

@JvmField
var fourthWeakRef: WeakReference<*>? = null

@JvmField
var fifthWeakRef: WeakReference<*>? = null

@JvmField
var sixthWeakRef: WeakReference<*>? = null

@JvmField
var seventhWeakRef: WeakReference<*>? = null

@JvmField
var eighthWeakRef: WeakReference<*>? = null

@JvmField
var ninthWeakRef: WeakReference<*>? = null

@JvmField
var tenthWeakRef: WeakReference<*>? = null

@JvmField
var firstBannerCallback: BannerAdCallback? = null

@JvmField
var secondBannerCallback: BannerAdCallback? = null

@JvmField
var thirdBannerCallback: BannerAdCallback? = null

@JvmField
var fourthBannerCallback: BannerAdCallback? = null

@JvmField
var fifthBannerCallback: BannerAdCallback? = null

@JvmField
var firstInterstitialAd: InterstitialAd? = null

@JvmField
var secondInterstitialAd: InterstitialAd? = null

@JvmField
var thirdInterstitialAd: InterstitialAd? = null

@JvmField
var firstNativeAd: NativeAd? = null

@JvmField
var secondNativeAd: NativeAd? = null

@JvmField
var appOpenAd: AppOpenAd? = null

@JvmField
var firstStateFlag: Boolean = false

@JvmField
var secondStateFlag: Boolean = false

@JvmField
var adManager: AdManager? = null

@JvmField
var adSettings: AdSettings? = null

const val INITIAL_INDEX = 0

@JvmField
var thirdStateFlag: Boolean = false

@JvmField
var storedStrings: Array<String>? = null

@JvmField
var defaultCount: Int = 2

@JvmField
var workerThread: Thread? = null

/**
 * Set once dispatchKeyEvent has tried the reflective lookup, so a lookup that failed is not
 * retried and menuKeyEventMethod stays null.
 */
@JvmField
var menuKeyEventMethodFetched: Boolean = false

@JvmField
var menuKeyEventMethod: Method? = null

/**
 * Same once-only rule for the Dialog key-listener field; a failed lookup leaves
 * dialogKeyListenerField null.
 */
@JvmField
var dialogKeyListenerFieldFetched: Boolean = false

@JvmField
var dialogKeyListenerField: Field? = null

@JvmField
var fourthStateFlag: Boolean = true

@JvmField
var fifthStateFlag: Boolean = false

@JvmField
var sixthStateFlag: Boolean = false

@JvmField
var seventhStateFlag: Boolean = false

@JvmField
var eighthStateFlag: Boolean = false

@JvmField
var ninthStateFlag: Boolean = false

@JvmField
var tenthStateFlag: Boolean = false

@JvmField
var eleventhStateFlag: Boolean = false

@JvmField
var twelfthStateFlag: Boolean = false

@JvmField
var thirteenthStateFlag: Boolean = false

@JvmField
var fourteenthStateFlag: Boolean = false

@JvmField
var fifteenthStateFlag: Boolean = false

@JvmField
var sixteenthStateFlag: Boolean = false

@JvmField
var seventeenthStateFlag: Boolean = false

@JvmField
var firstAdView: AdView? = null

@JvmField
var secondAdView: AdView? = null

@JvmField
var thirdAdView: AdView? = null

@JvmField
var fourthAdView: AdView? = null

@JvmField
var fifthAdView: AdView? = null

@JvmField
var firstWeakRef: WeakReference<*>? = null

/**
 * Applies the migrations, then runs every collected clean-up; the first clean-up failure is
 * rethrown with later ones attached as suppressed.
 */
suspend fun <T> runMigrations(migrations: List<DataMigration<T>>, initializerApi: InitializerApi<T>) {
    // A clean-up is queued only for a migration that actually ran, and none runs until updateData
    // has returned normally; if a migration throws, the exception leaves before any clean-up runs.
    val cleanUps = ArrayList<suspend () -> Unit>()
    initializerApi.updateData { startingData ->
        var data = startingData
        // Migrations run in list order and each sees the previous one's output: with A and B both
        // applying, B migrates A's result and the queue holds A's clean-up, then B's.
        for (migration in migrations) {
            if (migration.shouldMigrate(data)) {
                cleanUps.add { migration.cleanUp() }
                data = migration.migrate(data)
            }
        }
        data
    }
    var cleanUpFailure: Throwable? = null
    // Every clean-up is attempted, even after an earlier one has failed.
    for (cleanUp in cleanUps) {
        try {
            cleanUp()
        } catch (exception: Throwable) {
            val failure = cleanUpFailure
            // The first failure becomes the thrown one and later ones are attached with
            // addSuppressed, so three failures throw the first with two suppressed.
            if (failure == null) {
                cleanUpFailure = exception
            } else {
                failure.addSuppressed(exception)
            }
        }
    }
    val failure = cleanUpFailure
    if (failure != null) {
        throw failure
    }
}

/**
 * Appends one element for joinTo-style output. A transform always wins. Otherwise null and
 * CharSequence go in unchanged, with null appending "null", a Char appends as a character, and
 * anything else goes through toString().
 */
@Throws(IOException::class)
fun <T> appendElement(builder: StringBuilder, element: T, transform: ((T) -> CharSequence)?) {
    if (transform != null) {
        builder.append(transform(element))
        return
    }
    if (element == null || element is CharSequence) {
        builder.append(element as CharSequence?)
        return
    }
    if (element is Char) {
        builder.append(element as Char)
        return
    }
    builder.append(element.toString())
}

/**
 * Only logs: each problem found is written at ERROR level under the AdValidation source, and
 * nothing is thrown or returned. Each message is launched on its own IO coroutine, so the messages
 * may reach the log in any order. A well-formed id is ca-app-pub- (11 chars) + 16 digits + / + 10
 * digits = 38 characters.
 */
fun validateAdId(placement: String, adFormat: AdFormat, adId: String) {
    val testIds = ArrayList<String>()
    testIds.add("ca-app-pub-3940256099942544/9257395921")
    testIds.add("ca-app-pub-3940256099942544/3419835294")
    testIds.add("ca-app-pub-3940256099942544/6300978111")
    testIds.add("ca-app-pub-3940256099942544/1033173712")
    testIds.add("ca-app-pub-3940256099942544/8691691433")
    testIds.add("ca-app-pub-3940256099942544/5224354917")
    testIds.add("ca-app-pub-3940256099942544/5354046379")
    testIds.add("ca-app-pub-3940256099942544/2247696110")
    testIds.add("ca-app-pub-3940256099942544/1044960115")
    testIds.add("ca-app-pub-3940256099942544/2014213617")
    // This check is separate from the mode test below, so this id draws its own message even
    // though it is in testIds.
    val isOldOpenAppTestId = adId.startsWith("ca-app-pub-3940256099942544/3419835294")
    val source = LogSource.AdValidation
    val level = LogLevel.ERROR
    if (isOldOpenAppTestId) {
        val msg =
            "Ad unit doesn't match format. Use this Test Ad id for Open App Ad in Debug Mode: ca-app-pub-3940256099942544/9257395921"
        CoroutineScope(Dispatchers.IO).launch {
            Log.e(source.name, "${level.name}: $msg")
        }
    }
    // In test mode any id outside testIds is flagged; outside test mode any id inside testIds is
    // flagged. isTestMode() is evaluated again for the else branch.
    if (isTestMode() && !testIds.contains(adId)) {
        val msg = "Please set " + adFormat.name + " test ids for " + placement + " in app dev portion in gradle"
        CoroutineScope(Dispatchers.IO).launch {
            Log.e(source.name, "${level.name}: $msg")
        }
    } else if (!isTestMode() && testIds.contains(adId)) {
        val msg = "Please set " + adFormat.name + " production ids for " + placement + " in release version in gradle"
        CoroutineScope(Dispatchers.IO).launch {
            Log.e(source.name, "${level.name}: $msg")
        }
    }
    // These checks do not stop at the first problem: an empty id also fails the prefix and length
    // checks, and in test mode the list check, giving several messages.
    if (adId.length == 0) {
        val msg = adFormat.name + " id is Empty in " + placement
        CoroutineScope(Dispatchers.IO).launch {
            Log.e(source.name, "${level.name}: $msg")
        }
    }
    if (!adId.startsWith("ca-app-pub-")) {
        val msg = adFormat.name + " Ad id should start with ca-app-pub- in " + placement
        CoroutineScope(Dispatchers.IO).launch {
            Log.e(source.name, "${level.name}: $msg")
        }
    }
    if (adId.length < 38 || adId.length > 38) {
        val msg = adFormat.name + " id characters length:" + adId.length + " while required length is 38 in " + placement
        CoroutineScope(Dispatchers.IO).launch {
            Log.e(source.name, "${level.name}: $msg")
        }
    }
    // removePrefix leaves the string unchanged when the prefix is absent. The digit checks run
    // only when exactly one slash splits the string into two parts.
    val parts = adId.removePrefix("ca-app-pub-").split("/")
    if (parts.size == 2) {
        val publisherId = parts[0]
        // One message is logged per non-digit character, so a publisher part with two letters logs
        // twice.
        for (i in 0 until publisherId.length) {
            if (!Character.isDigit(publisherId[i])) {
                val msg = adFormat.name + " id Invalid Character found before Forward Slash in " + placement
                CoroutineScope(Dispatchers.IO).launch {
                    Log.e(source.name, "${level.name}: $msg")
                }
            }
        }
        if (publisherId.length > 16) {
            val msg = adFormat.name +
                " id Digits Before Forward Slash Greater Then 16 while required length is 16 in " + placement
            CoroutineScope(Dispatchers.IO).launch {
                Log.e(source.name, "${level.name}: $msg")
            }
        } else if (publisherId.length < 16) {
            val msg = adFormat.name +
                " id Digits Before Forward Slash Less Then 16 while required length is 16 in " + placement
            CoroutineScope(Dispatchers.IO).launch {
                Log.e(source.name, "${level.name}: $msg")
            }
        }
        val unitId = parts[1]
        for (i in 0 until unitId.length) {
            if (!Character.isDigit(unitId[i])) {
                val msg = adFormat.name + " id Invalid Character Found After Forward Slash in " + placement
                CoroutineScope(Dispatchers.IO).launch {
                    Log.e(source.name, "${level.name}: $msg")
                }
            }
        }
        // Returning here skips only the "less than 10" check, which cannot also hold.
        if (unitId.length > 10) {
            val msg = adFormat.name +
                " id Digits After Forward Slash Greater Then 10 while required length is 10 in " + placement
            CoroutineScope(Dispatchers.IO).launch {
                Log.e(source.name, "${level.name}: $msg")
            }
            return
        }
        if (unitId.length < 10) {
            val msg = adFormat.name +
                " id Digits After Forward Slash Less Then 10 while required length is 10 in " + placement
            CoroutineScope(Dispatchers.IO).launch {
                Log.e(source.name, "${level.name}: $msg")
            }
        }
    }
}

/**
 * Below API 28 only. This function stores a weak reference to the event it handles in the view
 * tag's c slot, so the same KeyEvent instance is processed once per view even if dispatch reaches
 * it twice. At API 28 and above it always returns false.
 */
fun dispatchUnhandledKeyEventBeforeCallback(view: View, event: KeyEvent): Boolean {
    if (Build.VERSION.SDK_INT < 28) {
        var manager = view.getTag(androidx.core.R.id.tag_unhandled_key_event_manager) as T_2?
        var receiver: WeakReference<View>? = null
        if (manager == null) {
            manager = T_2()
            manager.a = null
            manager.b = null
            manager.c = null
            view.setTag(androidx.core.R.id.tag_unhandled_key_event_manager, manager)
        }
        val lastEvent = manager.c
        if (lastEvent == null || lastEvent.get() !== event) {
            manager.c = WeakReference(event)
            if (manager.b == null) {
                manager.b = SparseArray()
            }
            val capturedKeys = manager.b!!
            // On key up, the receiver recorded for that key code is taken and removed, so the next
            // press starts without it; other actions only look it up.
            if (event.action == KeyEvent.ACTION_UP) {
                val index = capturedKeys.indexOfKey(event.keyCode)
                if (index >= 0) {
                    receiver = capturedKeys.valueAt(index)
                    capturedKeys.removeAt(index)
                }
            }
            if (receiver == null) {
                receiver = capturedKeys.get(event.keyCode)
            }
            // Returns true whenever a recorded receiver exists, even if its view is gone, detached
            // or consumed nothing. In dispatchKeyEvent that true stops event.dispatch from
            // running.
            if (receiver != null) {
                val target = receiver.get()
                if (target != null && target.isAttachedToWindow) {
                    val listeners = target.getTag(androidx.core.R.id.tag_unhandled_key_listeners) as ArrayList<*>?
                    if (listeners != null) {
                        // Listeners are tried newest first, from the end of the list, and the loop
                        // stops at the first one that returns true.
                        for (i in listeners.size - 1 downTo 0) {
                            if ((listeners[i] as ViewCompat.OnUnhandledKeyEventListenerCompat).onUnhandledKeyEvent(target, event)) break
                        }
                    }
                }
                return true
            }
        }
    }
    return false
}

/**
 * Returns false when component is null. On API 28 and above it hands the event straight to
 * component.superDispatchKeyEvent. Below that it walks an Activity or Dialog callback through its
 * own handler, the window, the unhandled-key listeners and then event.dispatch, in that order.
 */
fun dispatchKeyEvent(
    component: KeyEventDispatcher.Component?,
    root: View?,
    callback: Window.Callback?,
    event: KeyEvent
): Boolean {
    var handled = false
    if (component != null) {
        if (Build.VERSION.SDK_INT >= 28) {
            return component.superDispatchKeyEvent(event)
        }
        // Stays true unless event.dispatch runs and reports false, so a key consumed by the window
        // or by an unhandled-key listener counts as handled.
        var result = true
        if (callback is Activity) {
            callback.onUserInteraction()
            val window = callback.window
            if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                val actionBar = callback.actionBar
                if (event.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null) {
                    // The reflective lookup happens once and is cached in the globals; a missing
                    // method leaves menuKeyEventMethod null for good.
                    if (!menuKeyEventMethodFetched) {
                        try {
                            menuKeyEventMethod = actionBar.javaClass.getMethod("onMenuKeyEvent", KeyEvent::class.java)
                        } catch (e: NoSuchMethodException) {
                            // the action bar has no menu key handler
                        }
                        menuKeyEventMethodFetched = true
                    }
                    val method = menuKeyEventMethod
                    if (method != null) {
                        try {
                            val value = method.invoke(actionBar, event)
                            // A null return or a reflective failure leaves handled false, and
                            // dispatch continues to the window.
                            if (value != null) {
                                handled = value as Boolean
                            }
                        } catch (e: IllegalAccessException) {
                            // treated as not handled
                        } catch (e: InvocationTargetException) {
                            // treated as not handled
                        }
                    }
                    if (handled) {
                        return result
                    }
                }
            }
            if (!window.superDispatchKeyEvent(event)) {
                val decorView = window.decorView
                if (!dispatchUnhandledKeyEventBeforeCallback(decorView, event)) {
                    result = event.dispatch(callback, decorView?.keyDispatcherState, callback)
                }
            }
            return result
        }
        // For a Dialog, its mOnKeyListener is consulted first, read through a field cached once
        // like the menu method. If that listener consumes the key, the result is true and the
        // window is not asked.
        if (callback is Dialog) {
            if (!dialogKeyListenerFieldFetched) {
                try {
                    val field = Dialog::class.java.getDeclaredField("mOnKeyListener")
                    dialogKeyListenerField = field
                    field.isAccessible = true
                } catch (e: NoSuchFieldException) {
                    // the dialog has no key listener field
                }
                dialogKeyListenerFieldFetched = true
            }
            val field = dialogKeyListenerField
            val listener: DialogInterface.OnKeyListener? = if (field != null) {
                try {
                    field.get(callback) as DialogInterface.OnKeyListener?
                } catch (e: IllegalAccessException) {
                    null
                }
            } else {
                null
            }
            if (listener == null || !listener.onKey(callback, event.keyCode, event)) {
                // callback.window!! throws if the dialog has no window.
                val window = callback.window!!
                if (!window.superDispatchKeyEvent(event)) {
                    val decorView = window.decorView
                    if (!dispatchUnhandledKeyEventBeforeCallback(decorView, event)) {
                        result = event.dispatch(callback, decorView?.keyDispatcherState, callback)
                    }
                }
            }
            return result
        }
        // For any other callback, the root view's unhandled-key listeners come first.
        // component.superDispatchKeyEvent is called only when they do not claim the event.
        if (root != null && dispatchUnhandledKeyEventBeforeCallback(root, event) ||
            component.superDispatchKeyEvent(event)
        ) {
            return true
        }
    }
    return false
}

/**
 * Escapes a byte string as text. The bytes with named cases get backslash escapes, printable ASCII
 * passes through, and everything else becomes a three-digit octal escape. Bytes are signed, so
 * 0xFF arrives as -1 and falls to the octal branch.
 */
fun escapeBytes(input: ByteString): String {
    val builder = StringBuilder(input.size())
    for (i in 0 until input.size()) {
        val b = input.byteAt(i).toInt()
        when (b) {
            34 -> builder.append("\\\"")
            39 -> builder.append("\\'")
            92 -> builder.append("\\\\")
            7 -> builder.append("\\a")
            8 -> builder.append("\\b")
            9 -> builder.append("\\t")
            10 -> builder.append("\\n")
            11 -> builder.append("\\v")
            12 -> builder.append("\\f")
            13 -> builder.append("\\r")
            else -> {
                if (b >= 32 && b <= 126) {
                    builder.append(b.toChar())
                } else {
                    // three-digit octal escape
                    builder.append('\\')
                    // Only the low eight bits shape the digits: -1 gives 3, 7, 7 and so \377, and
                    // 0x01 gives \001.
                    builder.append(((b ushr 6 and 3) + 48).toChar())
                    builder.append(((b ushr 3 and 7) + 48).toChar())
                    builder.append(((b and 7) + 48).toChar())
                }
            }
        }
    }
    return builder.toString()
}

/**
 * Unwraps nested component managers recursively until it reaches a GeneratedComponent, then casts
 * it. The cast throws ClassCastException when that component does not implement the entry-point
 * interface. A holder of neither kind throws IllegalStateException.
 */
fun getEntryPoint(entryPoint: Class<*>, component: Any): Any? {
    if (component is GeneratedComponent) {
        return entryPoint.cast(component)
    }
    if (component !is GeneratedComponentManager<*>) {
        throw IllegalStateException(
            "Given component holder ${component.javaClass} does not implement " +
                "${GeneratedComponent::class.java} or ${GeneratedComponentManager::class.java}"
        )
    }
    return getEntryPoint(entryPoint, component.generatedComponent()!!)
}

/**
 * Type "banner", id " abc " and code 3 give "ad_banner_abc_error_code_3"; only the id is trimmed.
 */
fun adErrorEventName(adId: String, adError: AdError, adType: String): String {
    return "ad_" + adType + "_" + adId.trim() + "_error_code_" + adError.code
}

/**
 * Elapsed time is whole seconds by integer division, so 9,999 ms counts as 9.
 */
fun adLoadTimeEventName(startTime: Long, placement: String, event: String, adType: String): String {
    val elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000
    val suffix: String
    // 0–9 s gives "_00N_secs" (7 s → "_007_secs") and 10–45 s gives "_0NN_secs" (23 s →
    // "_023_secs"). 46 s or more gives "_after_045_secs", and a negative elapsed value also lands
    // there because 10 > elapsed.
    if (0L <= elapsedSeconds && elapsedSeconds < 10L) {
        suffix = "_00" + elapsedSeconds + "_secs"
    } else if (10L > elapsedSeconds || elapsedSeconds >= 46L) {
        suffix = "_after_045_secs"
    } else {
        suffix = "_0" + elapsedSeconds + "_secs"
    }
    return "ad_" + adType + '_' + placement + '_' + event + "_time" + suffix
}

/**
 * String.toFloat throws NumberFormatException for text that is not a number. Any value outside
 * 0..1 inclusive, such as "1.2", is rejected.
 */
fun getControlPoint(index: Int, parts: Array<String>): Float {
    val value = parts[index].toFloat()
    if (value < 0.0f || value > 1.0f) {
        throw IllegalArgumentException(
            "Motion easing control point value must be between 0 and 1; instead got: $value"
        )
    }
    return value
}

// True while build type or flavor is unset, and for debug/appDev, release/appDev and debug/appProd builds.
fun isTestMode(): Boolean {
    // Both flags must be set before the combination check runs; if either is null, the function
    // falls through to true. Any other non-null pair, such as release/appProd, returns false.
    val buildType = AppFlags.buildType
    if (buildType != null && AppFlags.flavor != null) {
        val debugDev = buildType == "debug" && AppFlags.flavor == "appDev"
        val releaseDev = AppFlags.buildType == "release" && AppFlags.flavor == "appDev"
        val debugProd = AppFlags.buildType == "debug" && AppFlags.flavor == "appProd"
        if (!debugDev && !releaseDev && !debugProd) {
            return false
        }
    }
    return true
}

fun Fragment.runIfVisible(action: () -> Unit) {
    // All three must hold, so a fragment that is added but hidden skips the action.
    if (isAdded && !isDetached && isVisible) {
        action()
    }
}

fun isEasingType(easing: String, type: String): Boolean {
    // "path(M0,0 L1,1)" matches type "path"; the text between the parentheses is not checked.
    return easing.startsWith("$type(") && easing.endsWith(")")
}

/**
 * On API 29 and above, the active network must report cellular, Wi-Fi or Ethernet transport, and
 * other transports count as offline. Older APIs use activeNetworkInfo.isConnected. A null context,
 * or any exception such as a missing permission, returns false.
 */
fun isNetworkAvailable(context: Context?): Boolean {
    if (context != null) {
        try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= 29) {
                val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
                if (capabilities == null ||
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                ) {
                    return false
                }
            } else {
                val activeNetworkInfo = manager.activeNetworkInfo
                if (activeNetworkInfo == null) {
                    return false
                }
                if (!activeNetworkInfo.isConnected) {
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            // treated as offline
        }
    }
    return false
}

/**
 * Each %s, in order, takes the next argument. Arguments left over are appended in brackets, and
 * placeholders left over stay literal.
 */
@Suppress("UNCHECKED_CAST")
fun lenientFormat(template: String, vararg args: Any?): String {
    // The vararg array itself is reused: each slot is overwritten with its string form before
    // formatting.
    val values = args as Array<Any?>
    var index = 0
    for (i in values.indices) {
        val value = values[i]
        // A throwing toString() is logged and replaced by a marker naming the class, identity hash
        // and exception, so one bad argument does not abort the formatting.
        values[i] = if (value == null) {
            "null"
        } else {
            try {
                value.toString()
            } catch (e: Exception) {
                val objectToString = value.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(value))
                Logger.getLogger("com.google.common.base.Strings")
                    .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }
    }
    // Capacity is an estimate of 16 characters per argument plus the template length.
    val builder = StringBuilder(values.size * 16 + template.length)
    var start = 0
    // ("x %s", 1, 2, 3) gives "x 1 [2, 3]", and ("a %s b %s", 1) gives "a 1 b %s".
    while (index < values.size) {
        val placeholder = template.indexOf("%s", start)
        if (placeholder == -1) {
            break
        }
        builder.append(template, start, placeholder)
        builder.append(values[index])
        start = placeholder + 2
        index++
    }
    builder.append(template, start, template.length)
    if (index < values.size) {
        builder.append(" [")
        builder.append(values[index])
        for (i in index + 1 until values.size) {
            builder.append(", ")
            builder.append(values[i])
        }
        builder.append(']')
    }
    return builder.toString()
}

fun FirebaseAnalytics.logEventAsync(eventName: String) {
    // Fire-and-forget: each call makes a new IO scope and logs the event name with no parameters,
    // and the caller learns nothing of the outcome.
    CoroutineScope(Dispatchers.IO).launch {
        logEvent(eventName, null)
    }
}

/**
 * Runs the caller's lambda on a fresh H first. It then copies fields b through f of H into fields
 * a through e of H.a and returns what options.a() builds, so settings made in the lambda are what
 * get copied.
 */
fun navOptions(optionsBuilder: H.() -> Unit): NavOptions {
    val builder = H()
    builder.optionsBuilder()
    val options = builder.a
    options.a = builder.b
    options.b = builder.c
    options.c = builder.d
    options.d = builder.e
    options.e = builder.f
    return options.a()
}

suspend fun readToBuffer(source: u_2): Buffer {
    // use closes the source after the read, whether readAll returns or throws; everything from
    // source.a goes into one new Buffer.
    return source.use {
        val buffer = Buffer()
        source.a.readAll(buffer)
        buffer
    }
}

fun resolveThemeDuration(context: Context, attrResId: Int, defaultDuration: Int): Int {
    val value = MaterialAttributes.resolve(context, attrResId)
    // Only a plain decimal integer attribute is used; a missing attribute or any other value type
    // returns defaultDuration.
    if (value != null && value.type == TypedValue.TYPE_INT_DEC) {
        return value.data
    }
    return defaultDuration
}

/**
 * An unresolved attribute gives defaultInterpolator, and a resolved value must be a string. A
 * string that is neither cubic-bezier(...) nor path(...) is loaded as an interpolator resource by
 * its resource id.
 */
fun resolveThemeInterpolator(context: Context, attrResId: Int, defaultInterpolator: Interpolator): TimeInterpolator {
    val value = TypedValue()
    if (!context.theme.resolveAttribute(attrResId, value, true)) {
        return defaultInterpolator
    }
    if (value.type != TypedValue.TYPE_STRING) {
        throw IllegalArgumentException(
            "Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes."
        )
    }
    val easing = "${value.string}"
    if (!isEasingType(easing, "cubic-bezier") && !isEasingType(easing, "path")) {
        return AnimationUtils.loadInterpolator(context, value.resourceId)
    }
    if (isEasingType(easing, "cubic-bezier")) {
        // The text between "cubic-bezier(" and the closing parenthesis is split on commas:
        // "cubic-bezier(0.4,0,0.2,1)" yields 0.4, 0, 0.2 and 1 for x1, y1, x2 and y2.
        val controlPoints = Pattern.compile(",").split(easing.substring(13, easing.length - 1))
        if (controlPoints.size != 4) {
            throw IllegalArgumentException(
                "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " +
                    controlPoints.size
            )
        }
        val x1 = getControlPoint(0, controlPoints)
        val y1 = getControlPoint(1, controlPoints)
        val x2 = getControlPoint(2, controlPoints)
        val y2 = getControlPoint(3, controlPoints)
        return PathInterpolator(x1, y1, x2, y2)
    }
    if (!isEasingType(easing, "path")) {
        throw IllegalArgumentException("Invalid motion easing type: $easing")
    }
    // Strips "path(" and ")", so "path(M0,0 C0.2,0 0,1 1,1)" hands "M0,0 C0.2,0 0,1 1,1" to
    // PathParser. A parse failure is rethrown with the path data in the message.
    val pathData = easing.substring(5, easing.length - 1)
    val path = Path()
    val nodes = PathParser.createNodesFromPathData(pathData)
    try {
        PathParser.PathDataNode.nodesToPath(nodes, path)
    } catch (e: RuntimeException) {
        throw RuntimeException("Error in parsing $pathData", e)
    }
    return PathInterpolator(path)
}

/**
 * A BitmapDrawable whose bitmap already matches its intrinsic size is returned as that same
 * bitmap; otherwise a filtered, scaled copy is returned. Any other drawable is drawn into a new
 * ARGB_8888 bitmap of its intrinsic size, which needs both dimensions positive or createBitmap
 * throws.
 */
fun drawableToBitmap(drawable: Drawable): Bitmap {
    val intrinsicWidth = drawable.intrinsicWidth
    val intrinsicHeight = drawable.intrinsicHeight
    if (drawable is BitmapDrawable) {
        if (drawable.bitmap == null) {
            throw IllegalArgumentException("bitmap is null")
        }
        if (intrinsicWidth == drawable.bitmap.width && intrinsicHeight == drawable.bitmap.height) {
            return drawable.bitmap
        }
        return Bitmap.createScaledBitmap(drawable.bitmap, intrinsicWidth, intrinsicHeight, true)
    }
    val bounds = drawable.bounds
    val left = bounds.left
    val top = bounds.top
    val right = bounds.right
    val bottom = bounds.bottom
    val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    // Bounds are set to the intrinsic size for the draw and restored afterwards, so the drawable's
    // own layout is left as it was.
    drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    drawable.draw(Canvas(bitmap))
    drawable.setBounds(left, top, right, bottom)
    return bitmap
}
