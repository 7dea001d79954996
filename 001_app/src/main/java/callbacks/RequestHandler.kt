package callbacks

import androidx.activity.result.ActivityResultCallback
import app.support.openAppSettings
import com.brilaro.aifaceswap.ui.home.HomeFragment
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Result callbacks chosen by [kind]. Kind 14: home's notification permission result (target is the
 * HomeFragment): granted turns the notifications on, as they are turned on without a prompt below
 * API 33; refused leaves the drawer switch off, and refused for good (no rationale left) opens the
 * app's settings, where alone it can still be granted. Kind 24: hands a task's result to the function in
 * target.
 */
class RequestHandler(
    private val target: Any,
    private val kind: Int
) : ActivityResultCallback<Map<String, Boolean>>, OnSuccessListener<Any?> {

    override fun onActivityResult(result: Map<String, Boolean>) {
        val fragment = target as HomeFragment
        val granted = result.isNotEmpty() && result.values.all { it }
        if (granted) {
            fragment.notificationHelper.active = true
            fragment.notificationHelper.schedule()
        }
        fragment.drawerBinding?.notificationSwitch?.isChecked = granted
        if (!granted && result.isNotEmpty() && result.keys.none { fragment.shouldShowRequestPermissionRationale(it) }) {
            fragment.activity?.openAppSettings()
        }
    }

    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as (Any?) -> Any?).invoke(result)
    }
}
