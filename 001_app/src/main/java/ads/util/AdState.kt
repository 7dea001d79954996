/*
 * Gives the ads module's Kotlin callers typed, named access to state stored in the AdUtils.kt
 * facade, plus flags of its own. Most properties delegate to a facade field through a property
 * reference, so reading or writing one reads or writes that field itself. The weak-reference slots
 * go through WeakSlot, which casts the facade's untyped references. The banner listener's names
 * delegate in turn to the first names. The @JvmField flags are held here, and the helper functions
 * pass straight through to facade functions.
 */
package ads.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import callbacks.BannerAdCallback
import ads.format.AdFormat
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference
import android.view.View
import android.view.ViewGroup
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty
import ads.util.appOpenAd as facadeAppOpenAd

/**
 * The ads module's state and helpers as its Kotlin callers name them. The held ads, views, weak
 * references and banner callbacks are the fields of this file's facade (AdUtils.kt); the
 * helpers call its functions.
 */
object AdUtils {
    /**
     * Delegating to a property reference keeps no copy: setting interstitialAd1 sets
     * firstInterstitialAd, and a write to either is seen through both.
     */
    var interstitialAd1: InterstitialAd? by ::firstInterstitialAd
    var interstitialAd2: InterstitialAd? by ::secondInterstitialAd
    var interstitialAd3: InterstitialAd? by ::thirdInterstitialAd
    /**
     * This is the cached native ad: NativeAdLoader writes each loaded ad here, and
     * NativeAdValidationJob reads it to choose what to show.
     */
    var nativeAd2: NativeAd? by ::secondNativeAd
    /**
     * The import alias is needed because the facade property has this property's name; a bare
     * ::appOpenAd here would refer to this property itself.
     */
    var appOpenAd: AppOpenAd? by ::facadeAppOpenAd

    /**
     * There are five banner slots, and the entries at the same position in each group belong
     * together; for example bannerAdView goes with bannerContainerRef, bannerLoadingViewRef,
     * bannerCallback and isBannerLoading.
     */
    var bannerAdView: AdView? by ::firstAdView
    var mediumRectangleAdView: AdView? by ::secondAdView
    var largeBannerAdView: AdView? by ::thirdAdView
    var inlineAdaptiveAdView: AdView? by ::fourthAdView
    var collapsibleAdView: AdView? by ::fifthAdView

    /**
     * The facade holds WeakReference<*> values. Each slot reads back as its declared element type
     * through WeakSlot, and writes pass the reference through unchanged.
     */
    var bannerContainerRef: WeakReference<ViewGroup>? by WeakSlot(::firstWeakRef)
    var mediumRectangleContainerRef: WeakReference<ViewGroup>? by WeakSlot(::secondWeakRef)
    var largeBannerContainerRef: WeakReference<ViewGroup>? by WeakSlot(::thirdWeakRef)
    var inlineAdaptiveContainerRef: WeakReference<ViewGroup>? by WeakSlot(::fourthWeakRef)
    var collapsibleContainerRef: WeakReference<ViewGroup>? by WeakSlot(::fifthWeakRef)
    var bannerLoadingViewRef: WeakReference<View>? by WeakSlot(::sixthWeakRef)
    var mediumRectangleLoadingViewRef: WeakReference<View>? by WeakSlot(::seventhWeakRef)
    var largeBannerLoadingViewRef: WeakReference<View>? by WeakSlot(::eighthWeakRef)
    var inlineAdaptiveLoadingViewRef: WeakReference<View>? by WeakSlot(::ninthWeakRef)
    var collapsibleLoadingViewRef: WeakReference<View>? by WeakSlot(::tenthWeakRef)

    var bannerCallback: BannerAdCallback? by ::firstBannerCallback
    var mediumRectangleCallback: BannerAdCallback? by ::secondBannerCallback
    var largeBannerCallback: BannerAdCallback? by ::thirdBannerCallback
    var inlineAdaptiveCallback: BannerAdCallback? by ::fourthBannerCallback
    var collapsibleCallback: BannerAdCallback? by ::fifthBannerCallback

    // The banner slots under the names the banner listener uses for them.
    var defaultBannerView by ::bannerAdView
    var mediumBannerView by ::mediumRectangleAdView
    var largeBannerView by ::largeBannerAdView
    var inlineAdaptiveBannerView by ::inlineAdaptiveAdView
    var collapsibleBannerView by ::collapsibleAdView
    var defaultBannerContainer by ::bannerContainerRef
    var mediumBannerContainer by ::mediumRectangleContainerRef
    var largeBannerContainer by ::largeBannerContainerRef
    var inlineAdaptiveBannerContainer by ::inlineAdaptiveContainerRef
    var collapsibleBannerContainer by ::collapsibleContainerRef
    var defaultBannerPlaceholder by ::bannerLoadingViewRef
    var mediumBannerPlaceholder by ::mediumRectangleLoadingViewRef
    var largeBannerPlaceholder by ::largeBannerLoadingViewRef
    var inlineAdaptiveBannerPlaceholder by ::inlineAdaptiveLoadingViewRef
    var collapsibleBannerPlaceholder by ::collapsibleLoadingViewRef
    var defaultBannerLoading by ::isBannerLoading
    var mediumBannerLoading by ::isMediumRectangleLoading
    var largeBannerLoading by ::isLargeBannerLoading
    var inlineAdaptiveBannerLoading by ::isInlineAdaptiveLoading
    var collapsibleBannerLoading by ::isCollapsibleLoading

    /** Master switch: false while the splash is showing. */
    @JvmField var adsEnabled = true
    @JvmField var adsEnabledFlag = true
    @JvmField var appOpenAdEnabled = true
    @JvmField var dynamicMediationEnabled = false
    @JvmField var introAdEnabled = true
    @JvmField var homeViewDestroyed = false

    /** A full-screen ad is on screen (app-open, interstitial or rewarded). */
    @JvmField var adFlag = false
    @JvmField var bannerFlag = false
    @JvmField var isAdShowing = false
    @JvmField var isOpenAdShowing = false
    @JvmField var isShowingOpenAppAd = false
    @JvmField var isAppOpenAdShowing = false
    @JvmField var isInterstitialAdShowing = false
    @JvmField var isShowingInterAd = false
    @JvmField var isRewardedAdShowing = false
    @JvmField var isFullScreenAdShowing = false
    @JvmField var isShowingFullScreenAd = false
    @JvmField var isFirebaseTopicsEnabled = true

    /** Loads under way. */
    @JvmField var isLoadingOpenAd = false
    /**
     * ValidationTimer polls this every 250 ms. When it goes false, the loading dialog closes. If
     * it is still true after 15 s and no rewarded ad is loaded, the request times out.
     */
    @JvmField var isAdRequestInProgress = false
    @JvmField var isDefaultInterstitialLoading = false
    @JvmField var isNewInstanceInterstitialLoading = false
    @JvmField var isExitInterstitialLoading = false
    @JvmField var isInterstitialOnScreen = false
    @JvmField var isBannerLoading = false
    @JvmField var isMediumRectangleLoading = false
    @JvmField var isLargeBannerLoading = false
    @JvmField var isInlineAdaptiveLoading = false
    @JvmField var isCollapsibleLoading = false

    /** The last connectivity the app saw (MainActivity keeps it current). */
    @JvmField var isNetworkAvailable = true
    /**
     * These are read-only aliases; they change only when isNetworkAvailable is written.
     */
    val isConnected get() = isNetworkAvailable
    val isOnline get() = isNetworkAvailable
    val isNetworkConnected get() = isNetworkAvailable

    /** Run once by the next app-open manager or at process start. */
    @JvmField var pendingConfigAction: (() -> Unit)? = null
    /** Run after a purchase changes the ad configuration. */
    @JvmField var adConfigX: (() -> Unit)? = null
    /** Told whether the app-open ad config was loaded. */
    @JvmField var adConfigListener: ((Any?) -> Unit)? = null

    /**
     * The getter would otherwise have the JVM signature isTestVariant(), the same as the function
     * below, so it is renamed testVariant for Java.
     */
    @get:JvmName("testVariant")
    val isTestVariant get() = isTestMode()

    fun isTestVariant() = isTestMode()

    /**
     * The call is fully qualified to reach the facade's top-level function; unqualified, it would
     * resolve to this member and call itself.
     */
    fun isNetworkAvailable(context: Context?) = ads.util.isNetworkAvailable(context)

    /**
     * logAnalyticsEvent and logEvent are one call under two names, and both hand the name to
     * logEventAsync.
     */
    fun logAnalyticsEvent(firebaseAnalytics: FirebaseAnalytics, eventName: String) =
        firebaseAnalytics.logEventAsync(eventName)

    fun logEvent(firebaseAnalytics: FirebaseAnalytics, eventName: String) =
        firebaseAnalytics.logEventAsync(eventName)

    fun validateAdUnitId(placement: String, adFormat: AdFormat, adId: String) = validateAdId(placement, adFormat, adId)

    fun buildLoadTimeEventName(startTime: Long, placement: String, event: String, adType: String) =
        adLoadTimeEventName(startTime, placement, event, adType)

    /**
     * This builds the same name as buildLoadTimeEventName from the same four arguments;
     * BannerAdLogger passes "load" or "fail" and "bn".
     */
    fun buildResponseEvent(startTime: Long, placement: String, event: String, adType: String) =
        adLoadTimeEventName(startTime, placement, event, adType)

    /**
     * Builds an event key from the ad unit, the load error and the ad type; BannerAdLogger sends
     * it as its own event.
     */
    fun buildAdErrorKey(adId: String, adError: AdError, adType: String) = adErrorEventName(adId, adError, adType)

    fun runIfFragmentVisible(fragment: Fragment, action: () -> Unit) = fragment.runIfVisible(action)

    fun toBitmap(drawable: Drawable): Bitmap = drawableToBitmap(drawable)
}

/** A typed view of one of the facade's untyped weak-reference fields. */
private class WeakSlot<T>(private val field: KMutableProperty0<WeakReference<*>?>) : ReadWriteProperty<Any?, WeakReference<T>?> {
    /**
     * The cast is unchecked: the generic type is erased, so only the WeakReference is checked, not
     * what it points at.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>) = field.get() as WeakReference<T>?

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: WeakReference<T>?) = field.set(value)
}
