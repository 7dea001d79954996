package callbacks

import androidx.activity.result.ActivityResultCallback
import com.brilaro.aifaceswap.ui.home.HomeFragment
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Result callbacks chosen by [kind]. Kind 14: home's notification permission result (target is the
 * HomeFragment): granted turns the notifications on, as they are turned on without a prompt below
 * API 33; refused leaves the drawer switch off. Kind 24: hands a task's result to the function in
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
    }

    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as (Any?) -> Any?).invoke(result)
    }
}
