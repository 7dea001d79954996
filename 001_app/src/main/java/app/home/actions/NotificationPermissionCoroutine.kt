/*
 * Waits 400 ms, then, if the fragment still has a context, asks it to show its permission dialog
 * for POST_NOTIFICATIONS; a detached fragment gets no dialog.
 */
package app.home.actions

import android.Manifest
import kotlinx.coroutines.delay
import com.brilaro.aifaceswap.ui.home.HomeFragment
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

suspend fun notificationPermissionCoroutine(fragment: HomeFragment) {
    delay(400)
    fragment.context?.let { ctx ->
        fragment.showPermissionDialog(
            ctx as FragmentContextWrapper,
            arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        )
    }
}
