package app.remoteconfig2

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ads.util.AdUtils
import app.ads3.AdHelper
import com.brilaro.aifaceswap.AppController
import com.google.android.gms.ads.nativead.NativeAdView
import common.Globals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Run when no cached native ad is there to show. */
interface ActionCallback : () -> Unit

/** Run once a cached native ad is shown. */
interface ShownCallback : () -> Unit

/** Run when the offline check is done. */
interface CompletionCallback : () -> Unit

/** After a native ad loads, its screen group waits the all-native loaded capping (seconds). */
private fun capNative(type: ScreenNativeType) {
    val until = System.currentTimeMillis() + AdHelper.splashCappingSeconds * 1000L
    when (type) {
        ScreenNativeType.LANGUAGE_NATIVE -> Globals.languageNativeCappingTime = until
        ScreenNativeType.MAIN_NATIVE -> Globals.mainNativeCappingTime = until
        ScreenNativeType.INSIDE_NATIVE -> Globals.insideNativeCappingTime = until
    }
}

/**
 * A native ad's result for its frame: (type, frame, shimmer) is the load, which shows the frame
 * and caps the group; (frame, shimmer, type) is the ad shown in the frame.
 */
class NativeAdCallback private constructor(
    private val frameLayout: FrameLayout,
    private val shimmerLayout: ViewGroup,
    private val type: ScreenNativeType,
    private val loaded: Boolean,
) : () -> Unit {
    constructor(type: ScreenNativeType, frameLayout: FrameLayout, shimmerLayout: ViewGroup) :
        this(frameLayout, shimmerLayout, type, true)

    constructor(frameLayout: FrameLayout, shimmerLayout: ViewGroup, type: ScreenNativeType) :
        this(frameLayout, shimmerLayout, type, false)

    override fun invoke() {
        shimmerLayout.visibility = View.GONE
        frameLayout.visibility = View.VISIBLE
        if (loaded) {
            capNative(type)
            AdHelper.nativeAdLoaded.value = true
        }
    }
}

/** No native ad for the frame: the frame (unless it still holds an ad) and the shimmer go. */
class NativeAdFailureHandler(
    private val frameLayout: FrameLayout,
    private val shimmerLayout: ViewGroup,
    private val kind: Int,
) : CompletionCallback {
    override fun invoke() {
        shimmerLayout.visibility = View.GONE
        if (frameLayout.childCount == 0 || AppController.isPremium) frameLayout.visibility = View.GONE
        if (kind == 1) AdHelper.nativeAdLoaded.value = false
    }
}

/** A cached native ad is shown: the group is capped. */
class NativeAdSuccessHandler(
    private val activity: FragmentActivity,
    private val nativeView: NativeAdView,
    private val frameLayout: FrameLayout,
    private val shimmerLayout: ViewGroup,
    private val nativeAdUnitId: String?,
    private val hasSceneNativeCapping: Boolean,
    private val screenNativeType: ScreenNativeType,
    private val sourceType: String?,
) : ShownCallback {
    override fun invoke() {
        shimmerLayout.visibility = View.GONE
        frameLayout.visibility = View.VISIBLE
        capNative(screenNativeType)
    }
}

/** No cached native ad: a fresh one is loaded into the frame. */
class NativeAdReloadHandler(
    private val shimmerLayout: ViewGroup,
    private val frameLayout: FrameLayout,
    private val activity: FragmentActivity,
    private val nativeView: NativeAdView,
    private val nativeAdUnitId: String?,
    private val hasSceneNativeCapping: Boolean,
    private val screenNativeType: ScreenNativeType,
) : ActionCallback {
    override fun invoke() = AdHelper.populateNativeAd(
        activity, nativeView, frameLayout, shimmerLayout, nativeAdUnitId, hasSceneNativeCapping, screenNativeType, "",
    )
}

/** Tells the block, on the main thread, whether the fragment may show ads now (online and added). */
class AdsAllowedCheck(private val fragment: Fragment, private val block: (Boolean) -> Unit) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val allowed = AdUtils.isNetworkAvailable(fragment.context)
        withContext(Dispatchers.Main) { block(allowed && fragment.isAdded) }
    }
}
