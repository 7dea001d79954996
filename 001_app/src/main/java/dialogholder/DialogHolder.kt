package dialogholder

import android.app.Application
import android.app.Dialog
import androidx.fragment.app.FragmentActivity

/** The app-transfer dialog home shows, with the lifecycle callbacks that close it. The kind is unused. */
class DialogHolder(
    val activity: FragmentActivity,
    @Suppress("UNUSED_PARAMETER") kind: Int
) {
    var dialog: Dialog? = null
    var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
}
