/*
 * Builds the Firebase Remote Config settings as a function object. Applied to a settings builder,
 * it sets the minimum fetch interval and then logs that choice on an IO coroutine.
 */
package app.remoteconfig

import ads.util.AdUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.LogSource
import logging.writeLog

import java.util.concurrent.TimeUnit

internal class RemoteConfigFetchSettings(private val fetchIntervalHours: Long) :
    (FirebaseRemoteConfigSettings.Builder) -> Unit {

    override fun invoke(settings: FirebaseRemoteConfigSettings.Builder) {
        // Test variants may refetch after 60 seconds. Otherwise hours become seconds, so 12 hours
        // gives 43200.
        val minimumFetchInterval = if (AdUtils.isTestVariant()) 60L else TimeUnit.HOURS.toSeconds(fetchIntervalHours)
        settings.setMinimumFetchIntervalInSeconds(minimumFetchInterval)

        val message = "remote fetch interval in debug 60 seconds and in release $fetchIntervalHours hours"
        // Log asynchronously on the IO dispatcher
        CoroutineScope(Dispatchers.IO).launch {
            writeLog(LogLevel.DEBUG, LogSource.General, null, message)
        }
    }
}
