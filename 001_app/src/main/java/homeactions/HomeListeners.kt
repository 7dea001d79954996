package homeactions

import android.widget.CompoundButton
import com.brilaro.aifaceswap.ui.home.HomeFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tasks.PendingAction

/** The drawer's notification switch: turning it on or off turns the notifications on or off. */
class NotificationSwitchListener(
    private val fragment: HomeFragment,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.toggleNotifications(isChecked)
    }
}

/** Runs a pending action for home as a block for launch. The continuation argument is unused. */
class PendingActionCoroutine(
    private val fragment: HomeFragment,
    private val action: PendingAction,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = action.run(fragment)
}
