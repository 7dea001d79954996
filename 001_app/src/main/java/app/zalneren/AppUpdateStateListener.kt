package app.zalneren

import analytics.AnalyticsLogger
import android.util.Log
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.install.zza
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource

class AppUpdateStateListener(val manager: InAppUpdateManager) : s3.b_2 {

    override fun a(update: Any?) {
        val state = update as zza

        CoroutineScope(Dispatchers.IO).launch(
            block = AdLogEvent(LogLevel.DEBUG, LogSource.IAU, null, "update state:" + state, null)
        )
        // Every state callback clears the flag that startUpdateFlow sets, including for states
        // that are not listed below.
        InAppUpdateManager.mSkipAppUpdate = false
        // Only the listed state values are logged. Any other value does nothing beyond the debug
        // log above.
        when (state.a) {
            0 -> {
                AnalyticsLogger.logEvent("IAU_download_status_unknown", "IAU_download_status_unknown")
            }

            11 -> {
                AnalyticsLogger.logEvent("IAU_download_completed", "IAU_download_completed")
                val appUpdateManager = manager.appUpdateManager
                if (appUpdateManager != null) {
                    // Complete the downloaded update
                    val packageName: String = appUpdateManager.c.packageName
                    val updateService = appUpdateManager.a
                    val serviceConnection = updateService.a
                    // With no service connection, error -9 is logged under the PlayCore tag when
                    // level 6 (Log.ERROR) is enabled, and no completion is attempted.
                    if (serviceConnection == null) {
                        val logger = q3.i.e
                        if (Log.isLoggable("PlayCore", 6)) {
                            Log.e("PlayCore", d4.a_2.i(logger.b, "onError(%d)", -9))
                        }
                        Tasks.forException<Void>(s3.a_2(-9))
                        return
                    }
                    q3.i.e.g("completeUpdate(%s)", packageName)
                    // One completion source serves as both completion arguments, so the inner and
                    // outer q3.e_2 both settle the same task.
                    val taskCompletionSource = TaskCompletionSource<Void>()
                    val completeUpdateTask = q3.e_2(
                        updateService,
                        taskCompletionSource,
                        taskCompletionSource,
                        packageName,
                        1
                    )
                    // The inner call is wrapped in a second q3.e_2 and posted through the
                    // connection, not run on the callback's thread.
                    serviceConnection.a().post(
                        q3.e_2(
                            serviceConnection,
                            taskCompletionSource,
                            taskCompletionSource,
                            completeUpdateTask,
                            2
                        )
                    )
                    taskCompletionSource.task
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
