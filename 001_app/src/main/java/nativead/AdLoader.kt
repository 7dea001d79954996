package nativead

import androidx.fragment.app.FragmentActivity
import com.brilaro.aifaceswap.AppController
import com.google.android.gms.ads.nativead.NativeAdView
import utils.ViewAnimator

/**
 * Prepares a screen's native ad area: the ad view is built (inflate), then onReady runs, or
 * onFailed when no view can be built or no ad can load (offline, premium).
 */
class AdLoader(private val activity: FragmentActivity?, private val kind: Int) {
    fun load(inflate: () -> NativeAdView?, onFailed: () -> Unit, onReady: () -> Unit) {
        if (activity == null || AppController.isPremium || !ViewAnimator.isNetworkAvailable() || inflate() == null) {
            onFailed()
        } else {
            onReady()
        }
    }
}
