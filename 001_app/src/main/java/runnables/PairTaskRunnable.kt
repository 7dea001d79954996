package runnables

import android.app.Application
import app.tasks3.RecreateLifecycleCallbacks

/**
 * The two steps androidx.core's ActivityRecreator posts around a recreation, selected by [kind]:
 * 3 hands the token of the activity being recreated to the lifecycle check, 4 removes the check
 * from the application again.
 */
class PairTaskRunnable(@JvmField val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            3 -> (first as RecreateLifecycleCallbacks).currentlyRecreatingToken = second
            else -> (first as Application).unregisterActivityLifecycleCallbacks(second as RecreateLifecycleCallbacks)
        }
    }
}
