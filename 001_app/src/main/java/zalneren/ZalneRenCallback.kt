package zalneren

import android.app.Activity
import androidx.lifecycle.Lifecycle
import dialogholder.DialogHolder

/**
 * Watches the activity of [holder]: when it is destroyed, its dialog is dismissed and the
 * callbacks registered for it are removed. The kind is unused.
 */
class ZalneRenCallback(
    private val holder: DialogHolder,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : (Activity, Lifecycle.Event) -> Unit {

    override fun invoke(activity: Activity, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_DESTROY || activity !== holder.activity) return
        holder.dialog?.let { if (it.isShowing) it.dismiss() }
        holder.dialog = null
        holder.lifecycleCallbacks?.let { activity.application.unregisterActivityLifecycleCallbacks(it) }
        holder.lifecycleCallbacks = null
    }
}
