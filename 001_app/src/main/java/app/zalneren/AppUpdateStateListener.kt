/*
 * Reacts to each Play install state change for the update manager it is given. Every change queues
 * a debug log on an IO coroutine, clears the shared skip flag and logs an analytics event for five
 * statuses. The status logged as download completed also asks the manager's Play client to
 * complete the update. Any status without a branch gets only the debug log.
 */
package app.zalneren

import analytics.AnalyticsLogger
import android.util.Log
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.install.InstallState as zza
import com.google.android.play.core.install.InstallStateUpdatedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource

class AppUpdateStateListener(val manager: InAppUpdateManager) : InstallStateUpdatedListener {

    override fun onStateUpdate(update: zza) {
        val state = update as zza

        CoroutineScope(Dispatchers.IO).launch(
            block = AdLogEvent(LogLevel.DEBUG, LogSource.IAU, null, "update state:" + state, null)
        )
        // This runs on every update, so the skip flag that startUpdateFlow sets lasts only until
        // Play reports the next install state.
        InAppUpdateManager.mSkipAppUpdate = false
        when (state.installStatus()) {
            0 -> {
                AnalyticsLogger.logEvent("IAU_download_status_unknown", "IAU_download_status_unknown")
            }

            11 -> {
                AnalyticsLogger.logEvent("IAU_download_completed", "IAU_download_completed")
                val appUpdateManager = manager.appUpdateManager
                if (appUpdateManager != null) {
                    // Complete the downloaded update. Without the Play Store service Play fails the
                    // request with error -9 and no completion is attempted.
                    appUpdateManager.completeUpdate()
                }
            }

            4 -> {
                AnalyticsLogger.logEvent("IAU_download_installed", "IAU_download_installed")
            }

            5 -> {
                AnalyticsLogger.logEvent("IAU_download_failed", "IAU_download_failed")
            }

            6 -> {
                AnalyticsLogger.logEvent("IAU_download_cancelled", "IAU_download_cancelled")
            }
        }
    }
}
