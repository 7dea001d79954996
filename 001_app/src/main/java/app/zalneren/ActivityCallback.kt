package app.zalneren

import android.app.Activity
import androidx.lifecycle.Lifecycle

/**
 * Watches the activity of [manager]: when it is destroyed, the update state listener is removed
 * from Play's update manager. The kind is unused.
 */
class ActivityCallback(
    private val manager: InAppUpdateManager,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : (Activity, Lifecycle.Event) -> Unit {

    override fun invoke(activity: Activity, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY && activity === manager.activity) {
            InAppUpdateManager.unregisterListener(manager)
        }
    }
}
