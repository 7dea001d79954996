package app.billing2

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ads.banner.CollapsibleBannerAd
import app.ads.callbacks.BannerCallbacks
import com.google.android.gms.ads.AdView

/**
 * Builds a screen's adaptive banner under a [placement] name. The mask and flag the callers pass
 * are unused.
 */
class BannerAdBuilder(
    private val activity: FragmentActivity,
    var placement: String,
    @Suppress("UNUSED_PARAMETER") mask: Int,
    @Suppress("UNUSED_PARAMETER") flag: Boolean
) {
    /** The placement under another name. */
    var adKey: String
        get() = placement
        set(value) {
            placement = value
        }

    /** The name the banner's requests are validated and logged under: the placement. */
    fun getAdUnitId(): String = placement

    /**
     * Loads an anchored adaptive banner of [adUnitId] into [container] when [enabled]. onStarted
     * runs before the request, onSucceed gets the loaded banner, onFailed gets null when the banner
     * cannot load or fails; onDestroy is not raised by any banner event.
     */
    fun loadBanner(
        adUnitId: String,
        enabled: Boolean,
        container: ViewGroup,
        loadingView: View,
        onStarted: () -> Unit,
        onFailed: (AdView?) -> Unit,
        onSucceed: (AdView?) -> Unit,
        onImpression: () -> Unit,
        onClose: () -> Unit,
        onClicked: () -> Unit,
        @Suppress("UNUSED_PARAMETER") onDestroy: () -> Unit
    ) = CollapsibleBannerAd(getAdUnitId(), activity, container, adUnitId, "BANNER", enabled, loadingView)
        .load(BannerCallbacks(onClicked, onFailed, onSucceed, onImpression, onStarted, {}, onClose), 0)

    /** The same load as [loadBanner]. */
    fun loadAdaptiveBanner(
        adUnitId: String,
        enabled: Boolean,
        container: ViewGroup,
        loadingView: View,
        onStarted: () -> Unit,
        onFailed: (AdView?) -> Unit,
        onSucceed: (AdView?) -> Unit,
        onImpression: () -> Unit,
        onClose: () -> Unit,
        onClicked: () -> Unit,
        onDestroy: () -> Unit
    ) = loadBanner(
        adUnitId, enabled, container, loadingView, onStarted, onFailed, onSucceed, onImpression,
        onClose, onClicked, onDestroy
    )
}
