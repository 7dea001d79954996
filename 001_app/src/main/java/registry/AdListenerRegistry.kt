package registry

import adcallbacks.AdCallback
import ads.fullscreen.FullScreenAdListener
import androidx.fragment.app.FragmentActivity

/** The listener and show actions of each held interstitial slot. */
object AdListenerRegistry {
    @JvmField var defaultListener: FullScreenAdListener? = null
    @JvmField var newInstanceListener: FullScreenAdListener? = null
    @JvmField var exitListener: FullScreenAdListener? = null

    @JvmField var defaultCallback: AdCallback? = null
    @JvmField var newInstanceCallback: AdCallback? = null
    @JvmField var exitCallback: AdCallback? = null

    var defaultAdCallback by ::defaultCallback
    var primaryAdCallback by ::newInstanceCallback
    var finalAdCallback by ::exitCallback

    /**
     * The consent form. No consent form service runs here, so consent counts as given and
     * onAccepted runs.
     */
    fun showConsentForm(activity: FragmentActivity, onAccepted: () -> Unit, onRejected: () -> Unit, shown: Boolean) =
        onAccepted()
}
