package app.rewardad

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import ads.fullscreen.ValidationTimer

/** The screen a rewarded ad is requested for. */
class AdHost(val activity: FragmentActivity, val screenName: String) {
    val callerName: String get() = screenName
    val context: FragmentActivity get() = activity
    /** The screen can no longer show an ad: its activity is finishing or destroyed. */
    val isCancelled: Boolean get() = activity.isFinishing || activity.isDestroyed
    val handler = Handler(Looper.getMainLooper())
    var validationTimer: ValidationTimer? = null

    companion object {
        /** Requests and shows a rewarded ad; onFinish runs when the reward is earned. */
        @JvmStatic
        fun showRewardedAd(
            adUnitId: String,
            host: AdHost,
            onFinish: () -> Unit,
            loadedCallback: (Boolean) -> Unit,
            resultCallback: (Boolean, Boolean) -> Any?,
            enabled: Boolean,
        ) = RewardAdRequest(
            adUnitId, host, onFinish, loadedCallback, { loaded, blocked -> resultCallback(loaded, blocked) }, enabled
        ).invoke()
    }
}
