package lifecycle

import android.app.Activity
import androidx.lifecycle.Lifecycle
import app.ads.InterstitialController
import utils.ViewAnimator

/**
 * Ends an interstitial request when its activity is destroyed: the controller is closed (its
 * pending actions are dropped), the preloader goes and the callbacks unregister.
 */
class LifecycleHook(private val controller: InterstitialController, private val kind: Int) :
    (Activity, Lifecycle.Event) -> Unit {
    override fun invoke(activity: Activity, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_DESTROY || activity !== controller.activity) return
        controller.closed = true
        ViewAnimator.loadingDialog?.dismiss()
        activity.application.unregisterActivityLifecycleCallbacks(
            controller.callbacks as android.app.Application.ActivityLifecycleCallbacks,
        )
    }
}
