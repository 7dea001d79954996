/*
 * Holds the app's shared ad settings and session flags as mutable companion fields, and offers
 * static helpers that screens call directly. The native-ad helpers pick a background, stroke
 * colour and stroke width for the screen type and draw an outlined rectangle behind the ad view.
 * They then pass the view's parts to a loader, or to a holder plus success, reload and failure
 * handlers, which decide what the frame and shimmer views show. The interstitial helpers either
 * run the caller's action at once while a capping timestamp lies ahead, or pass that action to an
 * interstitial controller. The remaining helpers stand alone: image-to-NV21 conversion,
 * date-string parsing, serializer lookup, trace and edge-effect compatibility calls, cursor column
 * lookup, and message delivery logging through Firebase.
 */
package app.ads3

import interstitial.AdType as AdSlot
import ads.nativead.NativeAdHolder
import ads.nativead.NativeAdLoader
import ads.nativead.NativeAdValidationJob
import ads.util.AdUtils
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl
import com.google.firebase.analytics.connector.AnalyticsConnector
import app.ads.DatePatterns
import app.ads.InterstitialController
import app.remoteconfig2.AdsAllowedCheck
import app.remoteconfig2.NativeAdCallback
import app.remoteconfig2.NativeAdFailureHandler
import app.remoteconfig2.NativeAdReloadHandler
import app.remoteconfig2.NativeAdSuccessHandler
import app.remoteconfig2.ScreenNativeType
import await.StartedObserver
import collections.ListBuffer
import analytics.AnalyticsLogger
import common.Globals
import compat.EdgeEffectApi21
import compat.EdgeEffectApi31
import app.databinding.AdLoadingBinding
import coil.disk.DiskCache.Snapshot as CacheSnapshot
import encoding.PayloadTransformer
import okio.Path as FilePath
import okio.FileSystem as FileSystemAccess
import com.google.firebase.FirebaseApp
import okhttp3.internal.UTC
import coil.decode.ImageSource as FileImageSource
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.common.InputImage
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.FirebaseInstallationsApi
import kotlinx.serialization.json.JsonPrimitive
import jsonelement.LiteralElement
import kotlinx.serialization.json.JsonNull
import lambdas.AdCallback
import logging.LogLevel
import logging.LogSource
import logging.AdLogEvent
import messaging.ClientEvent
import messaging.ClientEventEnvelope
import messaging.MessageType
import com.google.firebase.messaging.NotificationParams
import scheduling.ScheduleCallback
import serialcache.SerializerCaches
import serialcache.TypeArgumentClassifier
import serialcache.TypeSerializer
import serialcore.TypeClasses
import kotlinx.serialization.modules.SerializersModule as SerializerRegistry
import serialplatform.SerializerLookup
import shimmer.JsonContentBuilder
import tracing.TraceApi29
import com.google.android.datatransport.Priority as EventPriority
import com.google.android.datatransport.TransportFactory
import transport.PayloadEncoding
import transport.ProductInfo
import transport.TransportEvent
import kotlin.math.ceil
import kotlin.math.min
import kotlin.reflect.KType

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.Image
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EdgeEffect
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import java.io.Reader
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.Calendar
import java.util.Collections
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.ExecutionException

/**
 * Subclasses may override adUnitName and adSource; both return null unless overridden.
 */
abstract class AdHelper {
    open val adUnitName: String?
        get() = null

    open val adSource: String?
        get() = null

    companion object {
        /**
         * Per-screen ad switches start as true, so each placement counts as enabled until
         * something sets it to false.
         */
        @JvmField var splashInterstitialEnabled = true
        @JvmField var splashNativeEnabled = true
        @JvmField var isAdShowing = false
        @JvmField var languageNativeEnabled = true
        @JvmField var onboardingNativeEnabled = true
        @JvmField var homeNativeEnabled = true
        @JvmField var isInterstitialShowing = false
        @JvmField var homeBannerEnabled = true
        @JvmField var swapInterstitialEnabled = true
        @JvmField var swapNativeEnabled = true
        @JvmField var resultNativeEnabled = true
        @JvmField var resultBannerEnabled = true
        @JvmField var isAppOpenShowing = false
        @JvmField var isRewardedShowing = false
        @JvmField var imageSwapServerUrl = ""
        @JvmField var imageSwapServerPort = ""
        @JvmField var faceSwapServerPort = ""
        @JvmField var templateServerUrl = ""
        @JvmField var faceSwapServerUrl = ""
        @JvmField var templateServerPort = ""
        @JvmField var ageChangerServerUrl = ""
        @JvmField var ageChangerServerPort = ""
        @JvmField var genderChangerServerUrl = ""
        @JvmField var extraAdUnitId = ""
        @JvmField var splashNativeColor = "#1AFFD0"
        @JvmField var interstitialNativeColor = "#1AFFD0"
        /**
         * traceTagApp and isTagEnabledMethod hold reflection results for isTracingEnabled; that
         * method fills both on its first call below Android Q and reuses them afterwards.
         */
        @JvmField var traceTagApp: Long = 0
        @JvmField var openAppNativeColor = "#1AFFD0"
        @JvmField var isTagEnabledMethod: Method? = null
        @JvmField var defaultNativeColor = "#1AFFD0"
        @JvmField var adRetryLimit = 2
        @JvmField var interstitialCappingSeconds = 60
        const val NO_CAPPING = 0
        @JvmField var appOpenCappingSeconds = 60
        @JvmField var lastAdShownTime: Long = 0
        @JvmField var splashCappingSeconds = 360
        @JvmField var isSplashAdShown = false
        @JvmField var bannerRefreshSeconds = 30
        @JvmField var nativeChooseImageEnabled = true
        @JvmField var adReloadEnabled = true
        @JvmField var isInterstitialLoading = false
        @JvmField var isRateUsShown = false
        @JvmField var isNativeLoading = false
        @JvmField var isReviewShown = false
        @JvmField var isBannerLoading = false
        /**
         * These colour strings go to Color.parseColor in the native-ad helpers, which accepts
         * #RRGGBB or #AARRGGBB; any other text throws there, and the helper's catch-all stops the
         * load.
         */
        @JvmField var languageNativeBackgroundColor = "#000000"
        @JvmField var interImageSwapEnabled = true
        @JvmField var languageNativeStrokeColor = "#1AFFD0"
        @JvmField var isRewardedLoading = false
        /**
         * Stroke widths go straight to GradientDrawable.setStroke, which takes pixels, so 1 draws
         * a one-pixel outline at any screen density.
         */
        @JvmField var languageNativeStrokeWidth = 1
        @JvmField var interExitEnabled = true
        @JvmField var mainNativeBackgroundColor = "#000000"
        @JvmField var interAfterProcessingEnabled = true
        @JvmField var mainNativeStrokeColor = "#1AFFD0"
        @JvmField var rewardedEnabled = true
        @JvmField var mainNativeStrokeWidth = 1
        @JvmField var isAppOpenLoading = false
        @JvmField var insideNativeBackgroundColor = "#000000"
        @JvmField var galleryNativeEnabled = true
        @JvmField var insideNativeStrokeColor = "#1AFFD0"
        @JvmField var galleryBannerEnabled = true
        @JvmField var insideNativeStrokeWidth = 1
        @JvmField var templateNativeEnabled = true
        /**
         * These AdView fields are static, so each stored view, and the context it was built with,
         * stays reachable until the field is set back to null.
         */
        @JvmField var homeBannerAdView: AdView? = null
        @JvmField var templateInterstitialEnabled = true
        @JvmField var resultBannerAdView: AdView? = null
        @JvmField var settingsNativeEnabled = true
        @JvmField var galleryBannerAdView: AdView? = null
        @JvmField var exitNativeEnabled = true
        @JvmField var lastInterstitialTime: Long = 0
        @JvmField var saveInterstitialEnabled = true
        @JvmField var exitBannerAdView: AdView? = null
        @JvmField var isLanguageSelected = false
        @JvmField var backInterstitialEnabled = true
        @JvmField var isOnboardingDone = false

        // Remote ad settings (RemoteAdConfigApplier fills them; the defaults are its fallbacks).
        @JvmField var interSplashEnabled = true
        @JvmField var showSplashOpenApp = false
        @JvmField var appOpenSplashEnabled = false
        @JvmField var nativeSplashEnabled = true
        @JvmField var nativeLanguageEnabled = true
        @JvmField var nativeHomeEnabled = true
        @JvmField var adaptiveBannerHomeEnabled = false
        @JvmField var bannerIntroEnabled = true
        @JvmField var interFeatureEnabled = true
        @JvmField var nativeIntroFullscreenEnabled = true
        @JvmField var nativeProcessingEnabled = true
        @JvmField var nativeSubTemplateEnabled = true
        @JvmField var interStartSwapEnabled = true
        @JvmField var showFaceSwapInter = true
        @JvmField var rewardedStartSwapEnabled = false
        @JvmField var nativeDownloadEnabled = true
        @JvmField var interDownloadEnabled = false
        @JvmField var showImageSwapInter = true
        @JvmField var rewardedImageSwapEnabled = false
        @JvmField var nativeAgeChangerFilterEnabled = true
        @JvmField var adaptiveBannerGalberioEnabled = false
        @JvmField var nativeTemplateEnabled = true
        @JvmField var appOpenRemoteEnabled = true
        @JvmField var isAdRefreshEnabled = true
        @JvmField var showMediaAdAtSplash = true
        @JvmField var collapsableBannerGalberioEnabled = true
        @JvmField var showCollapsableGalberio = true
        @JvmField var showMediaFullAdAtSplash = true
        @JvmField var nativeLoaded = false
        @JvmField var splashLoaded = false
        @JvmField var genderChangerServerPort = ""
        @JvmField var homeNativeColor = "#1AFFD0"
        @JvmField var splashNativeButtonColor = "#1AFFD0"
        @JvmField var languageNativeColor = "#1AFFD0"
        @JvmField var insideNativeColor = "#1AFFD0"

        // The same settings under the names other callers read.
        /** does_show_get_started_button */
        val getStartedEnabled get() = isAdRefreshEnabled
        /** val_splash_native_color: the splash native ad's button colour. */
        val nativeButtonColor get() = splashNativeButtonColor
        /**
         * Delegates to the lastAdShownTime property, so both names read and write the same stored
         * value; a write through one shows at once through the other.
         */
        var lastInterstitialShownTime by ::lastAdShownTime

        // Session state.
        @JvmField var isFirstLaunch = false
        @JvmField var isInterstitialShown = false
        @JvmField var isSplashShown = false
        @JvmField var shouldAskNotificationPermission = true
        /**
         * Like the banner fields above, these static AdView references keep their views alive
         * until cleared.
         */
        @JvmField var bannerAdView: AdView? = null
        @JvmField var inlineBannerAdView: AdView? = null
        @JvmField var bottomBannerAdView: AdView? = null
        @JvmField var currentBannerAd: AdView? = null

        /** Whether the splash native ad loaded (true) or failed (false). */
        @JvmField val nativeAdLoaded = MutableLiveData<Boolean>()

        /** Calls back with each native-ad result while the owner is started. */
        @JvmStatic
        fun observe(owner: LifecycleOwner, onResult: (Boolean) -> Unit) =
            nativeAdLoaded.observe(owner) { onResult(it) }

        /** The ad unit ids given, as a list. */
        @JvmStatic
        fun listOfIds(vararg ids: String): List<String> = ids.toList()

        /**
         * Copies everything the reader yields into a string, 8192 chars per read, and stops once
         * read returns -1. An empty reader gives an empty string. The reader is never closed here;
         * the caller closes it.
         */
        @JvmStatic
        fun readText(reader: Reader): String {
            val buffer = StringWriter()
            val charArray = CharArray(8 * 1024)
            var charsRead: Int = reader.read(charArray)
            while (charsRead >= 0) {
                buffer.write(charArray, 0, charsRead)
                charsRead = reader.read(charArray)
            }
            return buffer.toString()
        }

        /**
         * Finds a serializer for a Kotlin type, first in four caches and then in the module's
         * contextual registrations. It returns null when neither source knows the class. A star
         * projection among the type arguments throws IllegalArgumentException through
         * requireNotNull. Nullability is tracked throughout, so List<String>? and List<String>
         * resolve separately.
         */
        @JvmStatic
        fun createTypeReference(
            module: SerializerRegistry,
            type: KType,
            allowedInErrors: Boolean,
        ): TypeSerializer? {
            val rootClass = TypeClasses.kclassOf(type)
            val isNullable = type.isMarkedNullable
            // Each type argument must have a concrete type. For Map<String, *> the star's type is
            // null, and requireNotNull throws with the message below.
            val typeArguments =
                type.arguments.map { projection ->
                    val projectionType = projection.type
                    requireNotNull(projectionType) {
                        "Star projections in type arguments are not allowed, but had $projectionType"
                    }
                }

            // The cache is chosen by two facts, whether the type has arguments and whether it is
            // nullable, which gives four cases. For example, Int? is looked up in nullableCache
            // and Map<String, Int> in parametrizedCache.
            val cachedSerializer: TypeSerializer? =
                if (typeArguments.isEmpty()) {
                    if (!isNullable) {
                        SerializerCaches.cache.get(rootClass)
                    } else {
                        SerializerCaches.nullableCache.get(rootClass)
                    }
                } else {
                    val result =
                        if (!isNullable) {
                            SerializerCaches.parametrizedCache.get(rootClass, typeArguments)
                        } else {
                            SerializerCaches.nullableParametrizedCache.get(rootClass, typeArguments)
                        }
                    // The parametrized caches return a Result. A failure inside them becomes null
                    // here, and the lookup falls through to the module.
                    result.getOrNull()
                }
            if (cachedSerializer != null) return cachedSerializer

            val contextualSerializer: TypeSerializer? =
                if (typeArguments.isEmpty()) {
                    module.getContextual(rootClass, emptyList()) as TypeSerializer?
                } else {
                    // If any single argument lacks a serializer, the whole lookup returns null
                    // rather than building a partial serializer.
                    val serializers =
                        SerializerLookup.serializersFor(module, typeArguments, allowedInErrors) ?: return null
                    // A serializer built from the class and its argument serializers is preferred.
                    // Only when that yields null is the module's contextual entry for the class
                    // used.
                    SerializerLookup.parametrizedSerializer(
                        rootClass,
                        serializers,
                        TypeArgumentClassifier(typeArguments, 1),
                    ) ?: module.getContextual(rootClass, serializers) as TypeSerializer?
                }

            // Contextual lookups are made for the class alone, so a nullable request gets its
            // result wrapped here. The cache branches above already returned a serializer of the
            // right nullability.
            if (contextualSerializer != null) {
                return if (isNullable) Globals.nullable(contextualSerializer) else contextualSerializer
            }
            return null
        }

        /**
         * Paints the call-to-action button with the colour that AnalyticsLogger.resolveColor
         * returns for the default native colour resource and defaultNativeColor. With a null
         * context nothing changes. Any exception, including a missing button, which Kotlin turns
         * into a NullPointerException, is swallowed, and the button keeps its previous look.
         */
        @JvmStatic
        fun styleCallToAction(nativeAdLayout: NativeAdView) {
            try {
                val context = nativeAdLayout.context
                val color: Int? =
                    if (context != null) {
                        AnalyticsLogger.resolveColor(context, R.color.default_native_color, defaultNativeColor)
                    } else {
                        null
                    }
                if (color != null) {
                    nativeAdLayout
                        .findViewById<Button>(
                            R.id.ad_call_to_action,
                        ).setBackgroundColor(color)
                    // The button gets both a plain background colour and a background tint list
                    // built from the same colour.
                    nativeAdLayout
                        .findViewById<Button>(
                            R.id.ad_call_to_action,
                        ).backgroundTintList =
                        ColorStateList.valueOf(color)
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Returns true only when the intent's extras hold the string "google.c.a.e" equal to "1".
         * A null intent, the direct-boot receive action or missing extras all give false.
         */
        @JvmStatic
        fun isAnalyticsMessage(intent: Intent?): Boolean {
            if (intent == null ||
                "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT" == intent.action
            ) {
                return false
            }
            val extras = intent.extras ?: return false
            return "1" == extras.getString("google.c.a.e")
        }

        /**
         * Loads a native ad into frameLayout unless the capping time for the chosen screen type
         * still lies ahead. Each screen type has its own capping timestamp in Globals, in epoch
         * milliseconds. Any throwable, including one from a bad colour string, is printed and
         * dropped, which leaves the views as they were at that point.
         */
        @JvmStatic
        fun populateNativeAd(
            activity: FragmentActivity,
            nativeView: NativeAdView,
            frameLayout: FrameLayout,
            shimmerLayout: ViewGroup,
            nativeAdUnitId: String?,
            hasSceneNativeCapping: Boolean,
            screenNativeType: ScreenNativeType = ScreenNativeType.INSIDE_NATIVE,
            sourceType: String? = "",
        ) {
            try {
                // Capping has expired when the timestamp is at or before now. Example: a language
                // capping time of 1,000 with a clock of 1,500 gives true and a load starts; a
                // capping time of 2,000 gives false and the method returns early.
                val isCappingExpired =
                    when (screenNativeType) {
                        ScreenNativeType.LANGUAGE_NATIVE -> {
                            Globals.languageNativeCappingTime <= System.currentTimeMillis()
                        }
                        ScreenNativeType.MAIN_NATIVE -> {
                            Globals.mainNativeCappingTime <= System.currentTimeMillis()
                        }
                        ScreenNativeType.INSIDE_NATIVE -> {
                            Globals.insideNativeCappingTime <= System.currentTimeMillis()
                        }
                    }

                // While capped, the shimmer placeholder is hidden. The frame is hidden too only
                // when it holds no child or the user is premium, so an ad already in the frame
                // stays on screen.
                if (!isCappingExpired) {
                    shimmerLayout.visibility = View.GONE
                    if (frameLayout.childCount == 0 || AppController.isPremium) {
                        frameLayout.visibility = View.GONE
                        return
                    }
                    return
                }

                // The triple holds background colour, stroke colour and stroke width. Because the
                // enum has three shown values, the else branch covers INSIDE_NATIVE, which is the
                // only type that also restyles the call-to-action button.
                val colors =
                    when (screenNativeType) {
                        ScreenNativeType.LANGUAGE_NATIVE ->
                            Triple(
                                languageNativeBackgroundColor,
                                languageNativeStrokeColor,
                                languageNativeStrokeWidth,
                            )
                        ScreenNativeType.MAIN_NATIVE ->
                            Triple(
                                mainNativeBackgroundColor,
                                mainNativeStrokeColor,
                                mainNativeStrokeWidth,
                            )
                        else -> {
                            styleCallToAction(nativeView)
                            Triple(
                                insideNativeBackgroundColor,
                                insideNativeStrokeColor,
                                insideNativeStrokeWidth,
                            )
                        }
                    }

                // outline
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.setColor(Color.parseColor(colors.first))
                shape.setStroke(
                    colors.third,
                    Color.parseColor(colors.second),
                )
                // The drawable replaces the ad view's existing background with a filled rectangle
                // and a coloured outline.
                nativeView.background = shape

                // Without an application object the method stops after styling, and no load
                // starts.
                val application = activity.application ?: return
                val nativeAdLoader = NativeAdLoader(application, sourceType)
                // The loader receives the unit id, the capping flag, the container and the ad
                // view's parts looked up by id. The callbacks that follow decide how frameLayout
                // and shimmerLayout change when the load succeeds or fails.
                nativeAdLoader.load(
                    nativeAdUnitId,
                    hasSceneNativeCapping,
                    frameLayout,
                    nativeView,
                    nativeView.findViewById<ImageView>(R.id.ad_app_icon),
                    nativeView.findViewById<TextView>(R.id.ad_headline),
                    nativeView.findViewById<TextView>(R.id.ad_body),
                    nativeView.findViewById<Button>(R.id.ad_call_to_action),
                    nativeView.findViewById<MediaView>(R.id.ad_media),
                    NativeAdCallback(screenNativeType, frameLayout, shimmerLayout),
                    NativeAdCallback(frameLayout, shimmerLayout, screenNativeType),
                    NativeAdFailureHandler(frameLayout, shimmerLayout, 1),
                    AdCallback(9),
                    AdCallback(9),
                )
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        /**
         * Copies one image plane into data starting at offset. It reads source bytes
         * plane.pixelStride apart and writes them pixelStride apart in the destination. The row
         * count comes from the buffer length; the column count comes from how many image rows each
         * source row covers.
         */
        @JvmStatic
        fun copyPlane(
            plane: Image.Plane,
            width: Int,
            height: Int,
            data: ByteArray,
            offset: Int,
            pixelStride: Int,
        ) {
            var offset = offset
            val buffer: ByteBuffer = plane.buffer
            // rewind moves the read position to zero. The copy then uses absolute get(position)
            // calls, which leave that position unchanged.
            buffer.rewind()

            // numRow is the buffer size divided by rowStride, rounded up. For example, rowStride 8
            // and a 30-byte buffer give (8 + 29) / 8 = 4 rows.
            val bufferSize: Int = buffer.limit()
            // Rows are rowStride bytes apart; the last row may be shorter.
            val numRow = (plane.rowStride + bufferSize - 1) / plane.rowStride
            // An empty buffer gives zero rows, and nothing is copied.
            if (numRow != 0) {
                // Example: width 640 and height 480 with a 240-row chroma plane give 480 / 240 =
                // 2, so 320 columns; a 480-row luma plane gives 480 / 1, so 640 columns.
                val colNum = width / (height / numRow)
                var rowStart = 0
                for (row in 0 until numRow) {
                    var position = rowStart
                    for (col in 0 until colNum) {
                        data[offset] = buffer.get(position)
                        offset += pixelStride
                        position += plane.pixelStride
                    }
                    // rowStart advances by a full rowStride, which skips any padding bytes at the
                    // end of each source row.
                    rowStart += plane.rowStride
                }
            }
        }

        // Bit 4 of defaultsMask drops the cache key, bit 8 drops the snapshot.
        @JvmStatic
        fun createFileImageSource(
            file: FilePath,
            fileSystem: FileSystemAccess,
            diskCacheKey: String?,
            snapshot: CacheSnapshot?,
            defaultsMask: Int,
        ): FileImageSource {
            // Example: defaultsMask 12 sets both bits, so the source gets neither the key nor the
            // snapshot; defaultsMask 0 passes both through.
            val key = if ((defaultsMask and 4) != 0) null else diskCacheKey
            val closeable = if ((defaultsMask and 8) != 0) null else snapshot
            return FileImageSource(file, fileSystem, key, closeable)
        }

        // Suspends until the lifecycle has reached STARTED.
        @JvmStatic
        suspend fun Lifecycle.awaitStarted() {
            // Lifecycle states are ordered, so STARTED or RESUMED returns at once without
            // registering an observer.
            if (currentState >= Lifecycle.State.STARTED) return
            var observer: LifecycleObserver? = null
            try {
                // StartedObserver receives the continuation and is added before the coroutine
                // suspends. Cancelling the calling coroutine also ends the wait, with a
                // CancellationException.
                suspendCancellableCoroutine<Unit> { continuation ->
                    val startedObserver = StartedObserver(continuation)
                    observer = startedObserver
                    addObserver(startedObserver)
                }
            } finally {
                // The finally block removes the observer whether the wait ended normally or by
                // cancellation, so no observer stays registered after the call.
                observer?.let { removeObserver(it) }
            }
        }

        @JvmStatic
        fun beginTraceSection(sectionName: String) {
            // Maximum length of a trace section name is 127 characters.
            val sectionNameTruncated = if (sectionName.length > 127) sectionName.substring(0, 127) else sectionName
            // Each beginSection must be matched by an endSection on the same thread; this helper
            // only opens the section. For example, a 200-character name is cut to its first 127
            // characters.
            Trace.beginSection(sectionNameTruncated)
        }

        /**
         * Runs checkIsMutable, marks the buffer read-only and returns it. An empty buffer is
         * exchanged for the shared ListBuffer.EMPTY, so callers must keep the returned reference
         * rather than the argument.
         */
        @JvmStatic
        fun finalizeBuffer(buffer: ListBuffer): ListBuffer {
            buffer.checkIsMutable()
            buffer.isReadOnly = true
            return if (buffer.length > 0) buffer else ListBuffer.EMPTY
        }

        /**
         * Checks only the first size entries, so nulls at or beyond size pass. The first null
         * found throws a NullPointerException naming its index; a null at index 2 gives "at index
         * 2".
         */
        @JvmStatic
        fun checkNotNullElements(
            size: Int,
            elements: Array<out Any?>,
        ) {
            for (i in 0 until size) {
                if (elements[i] == null) {
                    throw NullPointerException("at index $i")
                }
            }
        }

        // Converts the image to an NV21 byte buffer.
        @JvmStatic
        @Throws(MlKitException::class)
        fun convertImageToYuv(image: InputImage): ByteBuffer {
            // The format code selects the branch. Any code other than the four handled here throws
            // MlKitException.
            when (image.format) {
                -1 -> {
                    // This branch reads the image's bitmap, which must not be null. Pixels cannot
                    // be read from a hardware bitmap, so such a bitmap is first copied to
                    // ARGB_8888.
                    val bitmap = Preconditions.checkNotNull(image.bitmap)
                    val source =
                        if (bitmap.config == Bitmap.Config.HARDWARE) {
                            bitmap.copy(Bitmap.Config.ARGB_8888, bitmap.isMutable)
                        } else {
                            bitmap
                        }
                    val width: Int = source.width
                    val height: Int = source.height
                    val frameSize = width * height
                    val argb = IntArray(frameSize)
                    source.getPixels(argb, 0, width, 0, 0, width, height)
                    val chromaRows = ceil(height / 2.0).toInt()
                    // The size is the luma plane plus one V and one U byte per 2×2 block, rounded
                    // up in both directions. A 3×3 image gives (2 + 2) × 2 + 9 = 17 bytes.
                    val yuv = ByteBuffer.allocateDirect((chromaRows + chromaRows) * ceil(width / 2.0).toInt() + frameSize)
                    var index = 0
                    var yIndex = 0
                    // The V/U pairs start directly after the width × height luma bytes.
                    var uvIndex = frameSize
                    for (i in 0 until height) {
                        for (j in 0 until width) {
                            val pixel = argb[index]
                            val red = pixel shr 16 and 0xFF
                            val green = pixel shr 8 and 0xFF
                            val blue = pixel and 0xFF
                            // These lines are fixed-point colour conversion: each weighted sum is
                            // scaled by 256, rounded with +128 and shifted back by 8. A white
                            // pixel (255, 255, 255) gives y = ((255 × 220 + 128) >> 8) + 16 = 219
                            // + 16 = 235. It gives u and v of 128 each, because their weights sum
                            // to zero.
                            val u = ((blue * 112 + (red * -38 - green * 74) + 128) shr 8) + 128
                            val v = ((red * 112 - green * 94 - blue * 18 + 128) shr 8) + 128
                            val y = ((blue * 25 + (green * 129 + red * 66) + 128) shr 8) + 16
                            // min caps each value at 255 before the cast, so a result above 255
                            // does not wrap to a small byte.
                            yuv.put(yIndex++, min(255, y).toByte())
                            // Chroma is written once per 2×2 block, on even rows at even running
                            // pixel indexes, with V before U to match the NV21 order.
                            if (i % 2 == 0 && index % 2 == 0) {
                                yuv.put(uvIndex++, min(255, v).toByte())
                                yuv.put(uvIndex++, min(255, u).toByte())
                            }
                            index++
                        }
                    }
                    return yuv
                }
                // This format's byte buffer is returned directly after the null check.
                17 -> return Preconditions.checkNotNull(image.byteBuffer)
                // This branch uses three planes: plane 0 is luma, and planes 1 and 2 (cb and cr)
                // are chroma. It builds an array of width × height luma bytes followed by
                // interleaved chroma.
                35 -> {
                    val planes: Array<Image.Plane> = Preconditions.checkNotNull<Array<Image.Plane>>(image.planes)
                    val width: Int = image.width
                    val height: Int = image.height
                    val ySize = width * height
                    // Example: a 4×4 image needs 16 luma bytes plus 2 × 4 chroma bytes, 24 in all.
                    val rawYuv = ByteArray(ySize + 2 * (ySize / 4))
                    val cbBuffer: ByteBuffer = planes[1].buffer
                    val crBuffer: ByteBuffer = planes[2].buffer

                    // Checks whether the chroma planes share one interleaved buffer
                    val crPos = crBuffer.position()
                    // The probe moves cr forward one byte and trims one byte off cb's limit. If cr
                    // then has exactly uvSize - 2 bytes left and those bytes equal cb's, the two
                    // planes are treated as one interleaved run in which cr starts one byte before
                    // cb.
                    val cbLim = cbBuffer.limit()
                    crBuffer.position(crPos + 1)
                    cbBuffer.limit(cbLim - 1)
                    val remaining = crBuffer.remaining()
                    val uvSize = (ySize + ySize) / 4
                    // ByteBuffer.compareTo compares the remaining bytes, so 0 means equal
                    // contents, not merely equal lengths.
                    val areOverlapped = remaining == uvSize - 2 && crBuffer.compareTo(cbBuffer) == 0

                    // Reset position and limit
                    crBuffer.position(crPos)
                    // Position and limit are restored before copying, because the copies below
                    // read from these same buffers.
                    cbBuffer.limit(cbLim)

                    // In the overlapped case, luma is bulk-copied, then one cr byte goes to ySize,
                    // then uvSize - 1 bytes from cb go to ySize + 1 onward, which fills the chroma
                    // area in V, U order. For a 4×4 image that is 16 + 1 + 7 = 24 bytes.
                    if (areOverlapped) {
                        planes[0].buffer.get(rawYuv, 0, ySize)
                        val uBuffer = planes[1].buffer
                        planes[2].buffer.get(rawYuv, ySize, 1)
                        uBuffer.get(rawYuv, ySize + 1, uvSize - 1)
                    } else {
                        // Otherwise each plane is sampled row by row: cr lands at even chroma
                        // offsets from ySize and cb at odd offsets from ySize + 1, again V before
                        // U.
                        copyPlane(planes[0], width, height, rawYuv, 0, 1)
                        copyPlane(planes[1], width, height, rawYuv, ySize + 1, 2)
                        copyPlane(planes[2], width, height, rawYuv, ySize, 2)
                    }
                    return ByteBuffer.wrap(rawYuv)
                }
                842094169 -> { // YV12 pixel layout
                    // chromaSize is the byte count of one chroma plane, one sixth of the whole
                    // buffer.
                    val data = Preconditions.checkNotNull(image.byteBuffer)
                    data.rewind()
                    val imageSize: Int = data.limit()
                    val chromaSize = imageSize / 6
                    val yuv = ByteBuffer.allocateDirect(imageSize)

                    // First 4/6 is Y, same for YV12 and NV21
                    val lastY = chromaSize * 4
                    for (i in 0 until lastY) {
                        yuv.put(i, data.get(i))
                    }

                    // Interleave the two chroma planes
                    for (i in 0 until chromaSize + chromaSize) {
                        // Even i reads from the first chroma plane and odd i from the second, each
                        // at offset i / 2. With chromaSize 4 and lastY 16, i = 0, 1, 2, 3 read
                        // bytes 16, 20, 17, 21.
                        val planeStart = i % 2 * chromaSize + lastY
                        yuv.put(lastY + i, data.get(i / 2 + planeStart))
                    }
                    // Absolute put calls leave the new buffer's position at zero, so it is
                    // returned ready to read.
                    return yuv
                }
                else -> throw MlKitException(
                    "Unsupported image format",
                    13,
                )
            }
        }

        // Returns the first index in [startPos, endPos) whose date-character status equals !invert.
        @JvmStatic
        fun findDelimiter(
            input: String,
            startPos: Int,
            endPos: Int,
            invert: Boolean,
        ): Int {
            // Example on "Sun, 06": with invert false from 0 it returns 0, at 'S'; with invert
            // true from 1 it returns 3, at ','. When no position qualifies, endPos is returned.
            var position: Int
            var c: Char
            position = startPos
            while (position < endPos) {
                c = input[position]
                // Date characters are letters, digits, ':', control characters other than tab, and
                // everything from DEL upward. Spaces, commas, tab and other ASCII punctuation
                // separate tokens.
                val dateCharacter =
                    c < ' ' && c != '\t' || c >= '\u007f' || c in '0'..'9' ||
                        c in 'a'..'z' || c in 'A'..'Z' || c == ':'
                if (dateCharacter == !invert) {
                    return position
                }
                position++
            }
            return endPos
        }

        /**
         * Decides whether message delivery metrics are exported. A value stored in shared
         * preferences wins, then the manifest meta-data flag, and otherwise the answer is false.
         * An uninitialised FirebaseApp or a failed package lookup also gives false.
         */
        @JvmStatic
        fun isExportToBigQueryEnabled(): Boolean {
            try {
                FirebaseApp.getInstance()
            } catch (e: IllegalStateException) {
                Log.i(
                    "FirebaseMessaging",
                    "FirebaseApp has not being initialized. Device might be in direct boot mode. Skip exporting delivery metrics to Big Query",
                )
                return false
            }
            val app: FirebaseApp = FirebaseApp.getInstance()
            val context: Context = app.applicationContext
            return context.getSharedPreferences("com.google.firebase.messaging", 0)
                .let { sharedPreferences ->
                    if (sharedPreferences.contains("export_to_big_query")) {
                        // contains is checked first because getBoolean's default cannot tell a
                        // missing key from a stored false.
                        return sharedPreferences.getBoolean("export_to_big_query", false)
                    }
                    try {
                        val packageManager = context.packageManager
                        if (packageManager != null) {
                            val applicationInfo2 = packageManager.getApplicationInfo(
                                context.packageName,
                                PackageManager.GET_META_DATA,
                            )
                            if (applicationInfo2 != null) {
                                val metaData = applicationInfo2.metaData
                                if (metaData != null) {
                                    if (metaData.containsKey("delivery_metrics_exported_to_big_query_enabled")) {
                                        return applicationInfo2.metaData.getBoolean(
                                            "delivery_metrics_exported_to_big_query_enabled",
                                            false,
                                        )
                                    }
                                }
                            }
                        }
                    } catch (ignored: PackageManager.NameNotFoundException) {
                    }
                    // Reached when neither the preferences nor the manifest meta-data set the
                    // flag.
                    false
                }
        }

        /**
         * When ads are enabled and AppController.isPremium is false, AdsAllowedCheck runs as a
         * coroutine on the IO dispatcher and decides what block receives. Otherwise block(false)
         * runs at once on the calling thread.
         */
        @JvmStatic
        fun runIfAdsAllowed(
            fragment: Fragment,
            block: (Boolean) -> Unit,
        ) {
            if (AdUtils.adsEnabledFlag && !AppController.isPremium) {
                // The new CoroutineScope has no parent job, so this coroutine is not cancelled
                // along with the fragment.
                CoroutineScope(Dispatchers.IO).launch(block = AdsAllowedCheck(fragment, block))
                return
            }
            block(false)
        }

        /**
         * Looks up a column by its plain name and then by the name wrapped in backticks. Only when
         * both miss does it throw IllegalArgumentException listing the cursor's columns, or
         * "unknown" if those cannot be read.
         */
        @JvmStatic
        fun getColumnIndexOrThrow(
            c: Cursor,
            name: String?,
        ): Int {
            var columnIndex = c.getColumnIndex(name)
            if (columnIndex < 0) {
                columnIndex = c.getColumnIndex("`$name`")
                if (columnIndex < 0) {
                    columnIndex = -1
                }
            }
            if (columnIndex >= 0) {
                return columnIndex
            }
            val availableColumns =
                try {
                    c.columnNames.joinToString()
                } catch (e: Exception) {
                    Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                    "unknown"
                }
            throw IllegalArgumentException("column '$name' does not exist. Available columns: $availableColumns")
        }

        /**
         * Before Android 12 there is no edge-effect distance to read, so 0 is reported.
         */
        @JvmStatic
        fun getEdgeEffectDistance(effect: EdgeEffect): Float {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                EdgeEffectApi31.getDistance(effect)
            } else {
                0f
            }
        }

        /**
         * Returns whether app tracing is enabled; below Android Q the check goes through reflection.
         */
        @JvmStatic
        fun isTracingEnabled(): Boolean {
            // Android Q and later have a public check; older releases reach Trace.isTagEnabled
            // through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return TraceApi29.isEnabled()
            }
            try {
                // The field and the method are looked up once and kept in the companion fields, so
                // later calls only pay for invoke.
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod =
                        Trace::class.java.getMethod(
                            "isTagEnabled",
                            java.lang.Long.TYPE,
                        )
                }
                return isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                // An exception thrown inside isTagEnabled is unwrapped: a RuntimeException is
                // rethrown as it is, and anything else is wrapped in a new RuntimeException.
                // Lookup failures, such as a missing field, are logged and give false.
                if (e is InvocationTargetException) {
                    val cause = e.cause
                    if (cause is RuntimeException) {
                        throw cause
                    }
                    throw RuntimeException(cause)
                }
                Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
                return false
            }
        }

        /**
         * Returns an immutable one-element list that may hold null; add or remove on it throws
         * UnsupportedOperationException.
         */
        @JvmStatic
        fun singletonListOf(element: Any?): List<Any?> {
            val list = Collections.singletonList(element)
            return list
        }

        /**
         * While Globals.interstitialCappingTime is later than now, action runs at once and no ad
         * is requested. Otherwise an InterstitialController is built for the activity and is
         * handed the unit id, the action, a freshly inflated loading layout and the slot.
         */
        @JvmStatic
        fun loadInterstitialAd(
            activity: FragmentActivity,
            nativeAdUnitId: String,
            hasSceneNativeCapping: Boolean,
            adSlot: AdSlot,
            action: () -> Unit,
        ) {
            // Example: a capping time of 5,000 with a clock of 4,000 runs action directly; at a
            // clock of 5,000 or later the ad path is taken.
            if (Globals.interstitialCappingTime > System.currentTimeMillis()) {
                action()
            } else {
                val interstitialController = InterstitialController(activity)
                // The loading binding is inflated without a parent. Its root is cast to
                // ConstraintLayout, and the cast throws ClassCastException if the layout's root is
                // of another type.
                val nativeAdLayoutBinding =
                    AdLoadingBinding.inflate(
                        LayoutInflater.from(activity),
                    )
                interstitialController.showFullScreenAd(
                    nativeAdUnitId,
                    hasSceneNativeCapping,
                    action,
                    nativeAdLayoutBinding.rootView as ConstraintLayout,
                    null,
                    AdCallback(9),
                    AdCallback(9),
                    AdCallback(9),
                    AdCallback(9),
                    AdCallback(9),
                    AdCallback(8),
                    AdCallback(9),
                    adSlot,
                )
            }
        }

        @JvmStatic
        fun loadDefaultAd(
            activity: FragmentActivity,
            adUnitId: String,
            enabled: Boolean,
            action: () -> Any?,
        ) {
            // The lambda drops action's result, whatever its type, and the slot is always
            // DEFAULT_AD.
            loadInterstitialAd(activity, adUnitId, enabled, AdSlot.DEFAULT_AD) { action() }
        }

        /**
         * Styles the native ad view for the screen type, then launches NativeAdValidationJob on
         * the IO dispatcher in the activity's lifecycleScope. The job gets the view parts, a
         * holder, and success, reload and failure handlers. Because it runs in lifecycleScope, it
         * is cancelled when the activity is destroyed. Any throwable raised while setting up is
         * printed and dropped.
         */
        @JvmStatic
        fun showNativeAd(
            activity: FragmentActivity,
            nativeView: NativeAdView,
            frameLayout: FrameLayout,
            shimmerLayout: ViewGroup,
            nativeAdUnitId: String?,
            hasSceneNativeCapping: Boolean,
            screenNativeType: ScreenNativeType,
            sourceType: String?,
        ) {
            try {
                // When ads are disabled or AppController.isPremium is set, the shimmer is hidden,
                // and the frame too when it is empty or the user is premium.
                if (!AdUtils.adsEnabledFlag || AppController.isPremium) {
                    shimmerLayout.visibility = View.GONE
                    if (frameLayout.childCount == 0 || AppController.isPremium) {
                        frameLayout.visibility = View.GONE
                    }
                }

                // The colours are chosen as in populateNativeAd: language and main screens use
                // their own settings, and any other type also restyles the call-to-action button.
                val colors =
                    when (screenNativeType) {
                        ScreenNativeType.LANGUAGE_NATIVE ->
                            Triple(
                                languageNativeBackgroundColor,
                                languageNativeStrokeColor,
                                languageNativeStrokeWidth,
                            )
                        ScreenNativeType.MAIN_NATIVE ->
                            Triple(
                                mainNativeBackgroundColor,
                                mainNativeStrokeColor,
                                mainNativeStrokeWidth,
                            )
                        else -> {
                            styleCallToAction(nativeView)
                            Triple(
                                insideNativeBackgroundColor,
                                insideNativeStrokeColor,
                                insideNativeStrokeWidth,
                            )
                        }
                    }

                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.setColor(Color.parseColor(colors.first))
                shape.setStroke(
                    colors.third,
                    Color.parseColor(colors.second),
                )
                nativeView.background = shape
                val scope = activity.lifecycleScope
                // The holder gathers the activity, views, capping flag and scope for the
                // validation job.
                val nativeAdHolder =
                    NativeAdHolder(
                        activity,
                        nativeView,
                        frameLayout,
                        shimmerLayout,
                        hasSceneNativeCapping,
                        scope,
                    )
                val icon = nativeView.findViewById<ImageView>(R.id.ad_app_icon)
                val headline = nativeView.findViewById<TextView>(R.id.ad_headline)
                val body = nativeView.findViewById<TextView>(R.id.ad_body)
                val callToAction = nativeView.findViewById<Button>(R.id.ad_call_to_action)
                val media = nativeView.findViewById<MediaView>(R.id.ad_media)
                // The success and reload handlers carry the full load settings; the failure
                // handler gets only the two views.
                val toSuccessHandler =
                    NativeAdSuccessHandler(
                        activity,
                        nativeView,
                        frameLayout,
                        shimmerLayout,
                        nativeAdUnitId,
                        hasSceneNativeCapping,
                        screenNativeType,
                        sourceType,
                    )
                val toFailureHandler = NativeAdFailureHandler(frameLayout, shimmerLayout, 0)
                val reloadHandler =
                    NativeAdReloadHandler(
                        shimmerLayout,
                        frameLayout,
                        activity,
                        nativeView,
                        nativeAdUnitId,
                        hasSceneNativeCapping,
                        screenNativeType,
                    )
                scope.launch(
                    Dispatchers.IO,
                    block = NativeAdValidationJob(
                        icon,
                        headline,
                        body,
                        callToAction,
                        media,
                        nativeAdHolder,
                        toSuccessHandler,
                        reloadHandler,
                        toFailureHandler,
                    ),
                )
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        // Bit 0x40 of defaultsMask selects INSIDE_NATIVE, otherwise MAIN_NATIVE is used.
        @JvmStatic
        fun showDefaultNativeAd(
            activity: FragmentActivity,
            nativeAdLayout: NativeAdView,
            adHolder: FrameLayout,
            shimmerLayout: ViewGroup,
            nativeAdUnitId: String?,
            hasSceneNativeCapping: Boolean,
            defaultsMask: Int = 0x40,
        ) {
            // Example: the default 0x40 gives INSIDE_NATIVE, while a mask of 0 or 0x20 gives
            // MAIN_NATIVE. The source type is always empty.
            val screenNativeType =
                if ((defaultsMask and 0x40) != 0) ScreenNativeType.INSIDE_NATIVE else ScreenNativeType.MAIN_NATIVE
            showNativeAd(
                activity,
                nativeAdLayout,
                adHolder,
                shimmerLayout,
                nativeAdUnitId,
                hasSceneNativeCapping,
                screenNativeType,
                "",
            )
        }

        /** showDefaultNativeAd under the home screen's name for it. */
        @JvmStatic
        fun loadNativeAd(
            activity: FragmentActivity,
            nativeAdLayout: NativeAdView,
            adHolder: FrameLayout,
            shimmerLayout: ViewGroup,
            nativeAdUnitId: String?,
            hasSceneNativeCapping: Boolean,
            defaultsMask: Int,
        ) = showDefaultNativeAd(activity, nativeAdLayout, adHolder, shimmerLayout, nativeAdUnitId, hasSceneNativeCapping, defaultsMask)

        /** showDefaultNativeAd as the processing dialog names its arguments. */
        @JvmStatic
        fun showDefaultNativeAd(
            mActivity: FragmentActivity?,
            nativeAdView: NativeAdView,
            shimmerView: FrameLayout,
            shimmerRoot: ViewGroup,
            enabled: Boolean,
            localKeyForNative: String?,
        ) {
            // A null activity ends the call with nothing shown. These six arguments resolve to the
            // mask-taking overload with its default mask, so the result is an inside native ad.
            showDefaultNativeAd(mActivity ?: return, nativeAdView, shimmerView, shimmerRoot, localKeyForNative, enabled)
        }

        /** showDefaultNativeAd as the age screen names its arguments. */
        @JvmStatic
        fun showDefaultNativeAd(
            act: FragmentActivity,
            replaceWith: FrameLayout,
            replaceWithShimmer: ViewGroup,
            layout: NativeAdView,
            placement: String?,
            enabled: Boolean,
        ) = showDefaultNativeAd(act, layout, replaceWith, replaceWithShimmer, placement, enabled)

        /** An inside-screen native ad. */
        @JvmStatic
        fun showNativeInsideAdNew(
            activity: FragmentActivity,
            nativeAdLayout: NativeAdView,
            adHolder: FrameLayout,
            shimmerLayout: ViewGroup,
            nativeAdUnitId: String?,
            hasSceneNativeCapping: Boolean,
        ) = showNativeAd(
            activity, nativeAdLayout, adHolder, shimmerLayout, nativeAdUnitId, hasSceneNativeCapping,
            ScreenNativeType.INSIDE_NATIVE, "",
        )

        /** The result screen's native ad. */
        @JvmStatic
        fun loadNativeAdForDownloadScreenFromBinding(
            activity: FragmentActivity,
            nativeAdView: NativeAdView,
            parentLayout: FrameLayout,
            constraintLayout: ViewGroup,
            enabled: Boolean,
            adUnitId: String,
        ) = showNativeAd(
            activity, nativeAdView, parentLayout, constraintLayout, adUnitId, enabled,
            ScreenNativeType.INSIDE_NATIVE, "download",
        )

        /** The after-processing interstitial, then the action (at once when no ad can show). */
        @JvmStatic
        fun showInterAd(activity: FragmentActivity, action: () -> Unit) =
            loadDefaultAd(activity, activity.getString(R.string.after_processing_inter), interAfterProcessingEnabled, action)

        /**
         * Launches AdLogEvent at DEBUG level for the given source on the IO dispatcher, so the
         * call returns before the log is written.
         */
        @JvmStatic
        fun logCappingMessage(source: LogSource) {
            val level = LogLevel.DEBUG
            val message = "can't show ad due to ${0L / 1000} seconds capping of Interstitial / Open App Ad"
            CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(level, source, null, message))
        }

        /**
         * First logs a "_nr" analytics event when the intent is an analytics message. Then, unless
         * the intent is null or a direct-boot receive, it builds a client event from the extras
         * and schedules it on the messaging transport. Without the export flag or a transport
         * factory, it returns after the analytics step. When "google.to" is empty it blocks on
         * Tasks.await, which throws IllegalStateException on the main thread.
         */
        @JvmStatic
        fun logDeliveryMetrics(intent: Intent?) {
            // isAnalyticsMessage returns false for a null intent, so the !! below cannot fail.
            if (isAnalyticsMessage(intent)) {
                logScionEvent(
                    intent!!.extras,
                    "_nr",
                )
            }

            if (intent == null ||
                "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT" == intent.action
            ) {
                return
            }

            if (!isExportToBigQueryEnabled()) {
                return
            }

            val transportFactory = FirebaseMessaging.getTransportFactory()
            if (transportFactory == null) {
                Log.e(
                    "FirebaseMessaging",
                    "TransportFactory is null. Skip exporting message delivery metrics to Big Query",
                )
                return
            }

            var metricsEvent: ClientEvent? = null
            if (intent != null) {
                val extras = intent.extras
                // Missing extras are read as an empty bundle, so every lookup below falls back to
                // its default.
                val data: Bundle = if (extras != null) extras else Bundle.EMPTY

                val rawTtl = data.get("google.ttl")
                // The TTL may arrive as an Int or as a numeric string: "3600" gives 3600, "abc"
                // logs a warning and gives 0, and any other type gives 0.
                val ttl: Int =
                    if (rawTtl is Int) {
                        rawTtl
                    } else if (rawTtl is String) {
                        try {
                            rawTtl.toInt()
                        } catch (e: NumberFormatException) {
                            Log.w(
                                "FirebaseMessaging",
                                "Invalid TTL: $rawTtl",
                            )
                            0
                        }
                    } else {
                        0
                    }

                var fromValue = data.getString("google.to")
                // With no "google.to" value, the installation id is used as the recipient, and
                // failures of that task are rethrown as RuntimeException.
                if (TextUtils.isEmpty(fromValue)) {
                    try {
                        val firebaseApp = FirebaseApp.getInstance()
                        Preconditions.checkArgument(true, "Null is not a valid value of FirebaseApp.")
                        fromValue = Tasks.await(
                            (firebaseApp.get(FirebaseInstallationsApi::class.java) as FirebaseInstallations).id,
                        )
                    } catch (e: ExecutionException) {
                        throw RuntimeException(e)
                    } catch (e: InterruptedException) {
                        throw RuntimeException(e)
                    }
                }
                val packageApp = FirebaseApp.getInstance()
                val packageName = packageApp.applicationContext.packageName
                // Extras that NotificationParams treats as a notification mark the event as a
                // display notification; all others mark it as a data message.
                val messageTypeComputed = if (NotificationParams.isNotification(
                        data,
                    )
                ) {
                    MessageType.DISPLAY_NOTIFICATION
                } else {
                    MessageType.DATA_MESSAGE
                }
                // priority uses 0 for unknown, 1 for high and 2 for normal. The delivered priority
                // wins. Without it, a "google.priority_reduced" of "1" means normal; otherwise
                // "google.priority" is read. Unrecognised strings leave 0.
                var priority = 0
                val priorityHint = data.getString("google.delivered_priority")
                if (priorityHint == null) {
                    if ("1" == data.getString("google.priority_reduced")) {
                        priority = 2
                    } else {
                        val phase1priorityHint = data.getString("google.priority")
                        when (phase1priorityHint) {
                            "high" -> priority = 1
                            "normal" -> priority = 2
                        }
                    }
                } else {
                    when (priorityHint) {
                        "high" -> priority = 1
                        "normal" -> priority = 2
                    }
                }
                // The event value is then mapped: 0 stays 0, 1 becomes 10 and 2 becomes 5. For
                // example, a delivered priority of "high" gives 10.
                val original_priority = if (priority == 0) {
                    0
                } else if (priority == 1) {
                    10
                } else {
                    5
                }

                // The message id falls back from "google.message_id" to "message_id", and then to
                // an empty string.
                var messageId = data.getString("google.message_id") ?: data.getString("message_id")
                if (messageId == null) {
                    messageId = ""
                }

                val fromVal = data.getString("from")
                // Only senders that start with "/topics/" count as a topic. "/topics/news" is kept
                // whole; any other sender gives an empty topic.
                val topic =
                    if (fromVal != null && fromVal.startsWith("/topics/")) {
                        fromVal
                    } else {
                        ""
                    }

                val collapseKey = data.getString("collapse_key") ?: ""
                val composerLabel = data.getString("google.c.a.m_l") ?: ""
                val composerChannel = data.getString("google.c.a.c_l") ?: ""

                // The project number comes from the first source that parses: the
                // "google.c.sender.id" extra, then the options' sender id, then the application
                // id. A parse failure logs a warning and moves on to the next source.
                val parsedProjectNumber: Long = run {
                    if (data.containsKey("google.c.sender.id")) {
                        try {
                            return@run java.lang.Long.parseLong(data.getString("google.c.sender.id"))
                        } catch (ignored: NumberFormatException) {
                            Log.w("FirebaseMessaging", "error parsing project number", ignored)
                        }
                    }
                    val firebaseApp = FirebaseApp.getInstance()
                    val firebaseOptions = firebaseApp.options
                    val senderId = firebaseOptions.gcmSenderId
                    if (senderId != null) {
                        try {
                            return@run java.lang.Long.parseLong(senderId)
                        } catch (e2: NumberFormatException) {
                            Log.w("FirebaseMessaging", "error parsing sender ID", e2)
                        }
                    }
                    val googleAppIdParsed: String = firebaseOptions.applicationId
                    // An application id that does not start with "1:" is parsed whole. Otherwise
                    // the second colon-separated part is used, so "1:1234:android:ab" yields 1234.
                    // An empty or unparsable part yields 0.
                    if (!googleAppIdParsed.startsWith("1:")) {
                        try {
                            java.lang.Long.parseLong(googleAppIdParsed)
                        } catch (e2: NumberFormatException) {
                            Log.w(
                                "FirebaseMessaging",
                                "error parsing app ID",
                                e2,
                            )
                            0L
                        }
                    } else {
                        val appIdSplit =
                            googleAppIdParsed.split(":".toRegex()).dropLastWhile {
                                it
                                    .isEmpty()
                            }.toTypedArray()
                        if (appIdSplit.size >= 2) {
                            val appIdString = appIdSplit[1]
                            if (appIdString.isEmpty()) {
                                0L
                            } else {
                                try {
                                    java.lang.Long.parseLong(appIdString)
                                } catch (e2: NumberFormatException) {
                                    Log.w(
                                        "FirebaseMessaging",
                                        "error parsing app ID",
                                        e2,
                                    )
                                    0L
                                }
                            }
                        } else {
                            0L
                        }
                    }
                }
                // Negative parsed values are clamped to 0.
                val projectNumber = if (parsedProjectNumber > 0L) parsedProjectNumber else 0L
                metricsEvent = ClientEvent(
                    projectNumber,
                    messageId,
                    fromValue,
                    messageTypeComputed,
                    packageName,
                    collapseKey,
                    original_priority,
                    ttl,
                    topic,
                    composerLabel,
                    composerChannel,
                )
            }

            if (metricsEvent != null) {
                try {
                    // The product id comes from the intent extra, with the fixed default when the
                    // extra is absent.
                    val productId = intent!!.getIntExtra("google.product_id", 111881503)
                    val productInfo = ProductInfo(productId)
                    val encoding = PayloadEncoding("proto")
                    val transformer = PayloadTransformer(23)
                    // A transport for the client-event log source is created on each call,
                    // encoding the envelope as "proto" through the transformer.
                    val transport =
                        transportFactory.getTransport(
                            "FCM_CLIENT_EVENT_LOGGING",
                            com.google.firebase.messaging.reporting.MessagingClientEventExtension::class.java,
                            encoding,
                            transformer,
                        )
                    val envelope = ClientEventEnvelope(metricsEvent)
                    // The event is handed to the transport at default priority. Runtime exceptions
                    // from building or scheduling are logged as a warning and not rethrown.
                    transport.schedule(
                        TransportEvent(envelope, EventPriority.DEFAULT, productInfo),
                        ScheduleCallback(1),
                    )
                } catch (e: RuntimeException) {
                    Log.w(
                        "FirebaseMessaging",
                        "Failed to send big query analytics payload.",
                        e,
                    )
                }
            }
        }

        /**
         * Builds an analytics bundle from known message keys and logs it under the origin "fcm"
         * with the given event name. A null data bundle is treated as empty. Missing keys are left
         * out, and numeric fields that fail to parse are logged and left out.
         */
        @JvmStatic
        fun logScionEvent(
            data: Bundle?,
            logEvent: String,
        ) {
            try {
                FirebaseApp.getInstance()
            } catch (e: IllegalStateException) {
                Log.e(
                    "FirebaseMessaging",
                    "Default FirebaseApp has not been initialized. Skip logging event to GA.",
                )
                return
            }
            val messagePayload: Bundle? =
                if (data == null) {
                    Bundle()
                } else {
                    data
                }
            val scionPayload = Bundle()
            // The campaign id and label are copied whenever present, even if empty, while the
            // legacy label and the channel must be non-empty.
            val composerId: String? = messagePayload!!.getString("google.c.a.c_id")
            if (composerId != null) {
                scionPayload.putString("_nmid", composerId)
            }
            val composerLabel: String? = messagePayload.getString("google.c.a.c_l")
            if (composerLabel != null) {
                scionPayload.putString("_nmn", composerLabel)
            }
            val composerLabelLegacy: String? = messagePayload.getString("google.c.a.m_l")
            if (!TextUtils.isEmpty(composerLabelLegacy)) {
                scionPayload.putString("label", composerLabelLegacy)
            }
            val messageChannel: String? = messagePayload.getString("google.c.a.m_c")
            if (!TextUtils.isEmpty(messageChannel)) {
                scionPayload.putString("message_channel", messageChannel)
            }
            val topicLabel: String? = messagePayload.getString("from")
            val topic: String? =
                if (topicLabel != null && topicLabel.startsWith("/topics/")) {
                    topicLabel
                } else {
                    null
                }
            if (topic != null) {
                scionPayload.putString("_nt", topic)
            }
            // Example: a "google.c.a.ts" of "1700" stores the int 1700 under "_nmt"; "17x" logs a
            // warning and stores nothing.
            val composerSendTime: String? = messagePayload.getString("google.c.a.ts")
            if (composerSendTime != null) {
                try {
                    scionPayload.putInt("_nmt", composerSendTime.toInt())
                } catch (e: NumberFormatException) {
                    Log.w(
                        "FirebaseMessaging",
                        "Error while parsing timestamp in GCM event",
                        e,
                    )
                }
            }
            // The device-time flag is read only if its key exists, and is then parsed in the same
            // way.
            val useDeviceTime: String? =
                if (messagePayload.containsKey("google.c.a.udt")) {
                    messagePayload.getString("google.c.a.udt")
                } else {
                    null
                }
            if (useDeviceTime != null) {
                try {
                    scionPayload.putInt("_ndt", useDeviceTime.toInt())
                } catch (e: NumberFormatException) {
                    Log.w(
                        "FirebaseMessaging",
                        "Error while parsing use_device_time in GCM event",
                        e,
                    )
                }
            }
            val sdkPlatform = if (NotificationParams.isNotification(messagePayload)) "display" else "data"
            // The display/data kind is attached only for the "_nr" and "_nf" events.
            if ("_nr" == logEvent || "_nf" == logEvent) {
                scionPayload.putString("_nmc", sdkPlatform)
            }
            // The payload is printed only when debug logging is enabled for the FirebaseMessaging
            // tag.
            if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d(
                    "FirebaseMessaging",
                    "Logging to scion event=$logEvent scionPayload=$scionPayload",
                )
            }
            // Without an analytics connector the event is dropped with a warning. The connector is
            // cast to AnalyticsConnectorImpl, which throws ClassCastException for any other
            // implementation.
            val connector = FirebaseApp.getInstance().get(AnalyticsConnector::class.java)
            if (connector != null) {
                (connector as AnalyticsConnectorImpl).logEvent("fcm", logEvent, scionPayload)
            } else {
                Log.w(
                    "FirebaseMessaging",
                    "Unable to log event: analytics library is missing",
                )
            }
        }

        /**
         * On Android 12 and later the effect reports how much of the pull it consumed. Earlier
         * releases only apply the pull, and the full deltaDistance is returned as consumed.
         */
        @JvmStatic
        fun onEdgeEffectPull(
            effect: EdgeEffect,
            deltaDistance: Float,
            displacement: Float,
        ): Float {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement)
            } else {
                EdgeEffectApi21.onPull(effect, deltaDistance, displacement)
                deltaDistance
            }
        }

        /**
         * Parses a date string up to limit into UTC epoch milliseconds. It splits the text into
         * tokens of date characters and matches each against the time, day-of-month, month and
         * year patterns. Every field must be found and in range, or require throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun parseHttpDate(
            limit: Int,
            input: String,
        ): Long {
            // Skips any leading separators to reach the first token.
            var position = findDelimiter(input, 0, limit, false)
            val matcher = DatePatterns.TIME_PATTERN.matcher(input)
            var year = -1
            var hour = -1
            var day = -1
            var month = -1
            var minute = -1
            var second = -1
            // Each token is matched on its own by limiting the matcher's region to it. A pattern
            // is tried only while its field is unset, so the first token that fits a field fixes
            // it and later fits are ignored.
            while (position < limit) {
                val end = findDelimiter(input, position + 1, limit, true)
                matcher.region(position, end)
                // On a time match, the three captured groups become hour, minute and second;
                // "08:49:37" would give 8, 49 and 37.
                if (hour == -1 && matcher.usePattern(DatePatterns.TIME_PATTERN).matches()) {
                    // <time> is matched.
                    hour = matcher.group(1).toInt()
                    minute = matcher.group(2).toInt()
                    second = matcher.group(3).toInt()
                } else if (day == -1 && matcher.usePattern(DatePatterns.DAY_OF_MONTH_PATTERN).matches()) {
                    // <day-of-month> is matched.
                    day = matcher.group(1).toInt()
                } else if (month == -1 && matcher.usePattern(
                        DatePatterns.MONTH_PATTERN,
                    ).matches()) {
                    // <month> is matched.
                    val monthString = matcher.group(1).lowercase(Locale.US)
                    // The month is the matched name's offset in the pattern's text,
                    // integer-divided by 4. The later month - 1 shows this number is treated as
                    // 1-based, so the pattern text must space the names four characters apart.
                    month = DatePatterns.MONTH_PATTERN.pattern().indexOf(monthString) / 4
                } else if (year == -1 && matcher.usePattern(DatePatterns.YEAR_PATTERN).matches()) {
                    // <year> is matched.
                    year = matcher.group(1).toInt()
                }
                // The next token starts at the first date character after this token's end. A
                // token that matches no pattern is simply skipped.
                position = findDelimiter(input, end + 1, limit, false)
            }
            // Two-digit years: 70-99 become 19xx, 0-69 become 20xx.
            if (year in 70..99) {
                // Example: 94 becomes 1994 and 05 becomes 2005, while four-digit years pass
                // unchanged.
                year += 1900
            }
            if (year in 0..69) {
                year += 2000
            }
            // An unset year, still -1 because no year token was found, fails this check too.
            require(year >= 1601)

            // These range checks run before the calendar sees the values, so hour 24 fails here,
            // while day 30 of February passes here and fails in the calendar.
            require(month != -1)
            require(day in 1..31)
            require(hour in 0..23)
            require(minute in 0..59)
            require(second in 0..59)

            val calendar = GregorianCalendar(UTC)
            // Non-lenient mode makes timeInMillis throw on an impossible date instead of rolling
            // it over into the next month.
            calendar.isLenient = false
            calendar[Calendar.YEAR] = year
            // Calendar months are 0-based, hence month - 1.
            calendar[Calendar.MONTH] = month - 1
            calendar[Calendar.DAY_OF_MONTH] = day
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = minute
            calendar[Calendar.SECOND] = second
            calendar[Calendar.MILLISECOND] = 0
            return calendar.timeInMillis
        }

        /**
         * Puts JsonNull at path for a null value, and otherwise a literal built from the boolean.
         * The element comes first in put's arguments and the key second.
         */
        @JvmStatic
        fun storeNullableBoolean(
            builder: JsonContentBuilder,
            path: String,
            value: Boolean?,
        ) {
            builder.put(
                if (value == null) {
                    JsonNull
                } else {
                    LiteralElement(value, false, null)
                },
                path,
            )
        }

        /**
         * JsonPrimitive of a null string yields JsonNull, so null needs no separate branch here,
         * unlike in the boolean helper.
         */
        @JvmStatic
        fun storeNullableString(
            builder: JsonContentBuilder,
            key: String,
            value: String?,
        ) {
            builder.put(
                JsonPrimitive(value),
                key,
            )
        }
    }
}
