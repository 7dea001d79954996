package app.ads.banner

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ads.callbacks.BannerCallbacks

/**
 * One banner of [adSize] ("Collapse" for the collapsible one) in [container], loaded through
 * BannerController, which registers the container as soon as this is built.
 */
class CollapsibleBannerAd(
    placementName: String,
    activity: FragmentActivity,
    container: ViewGroup,
    adUnitId: String,
    adSize: String,
    remoteEnabled: Boolean,
    loadingView: View
) {
    private val controller =
        BannerController(placementName, activity, container, adUnitId, adSize, remoteEnabled, loadingView)

    /** Runs [callbacks]' start, then requests the banner; [maxHeight] is in dp. */
    fun load(callbacks: BannerCallbacks, maxHeight: Int) {
        callbacks.onStarted()
        controller.loadBanner(callbacks, maxHeight)
    }
}
