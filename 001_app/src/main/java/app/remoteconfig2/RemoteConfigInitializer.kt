/*
 * Sets up Firebase Remote Config for a fragment's activity, fetches and activates values, and
 * hands them on as one JSON string to RemoteAdConfigApplier. On success the values are applied on
 * the IO dispatcher in the fragment's lifecycleScope, and the caller then hears true from the
 * applier. On a failed fetch the callback gets false directly.
 */
package app.remoteconfig2

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import logging.LogLevel
import logging.LogSource
import logging.writeLog
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.brilaro.aifaceswap.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class RemoteConfigInitializer(
    private val fragment: Fragment,
    private val onConfigApplied: (Boolean) -> Unit,
) {
    suspend fun initialize() {
        // With no attached activity the method returns without invoking the callback.
        val context = fragment.activity ?: return

        val configHolder = RemoteConfigHolder(context)
        val defaultsResId = R.xml.ad_remote_config_default
        val onConfigFetched: (String) -> Unit = { json ->
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                RemoteAdConfigApplier(json, onConfigApplied).applyRemoteConfig()
            }
        }
        val onConfigFailed: () -> Unit = { onConfigApplied(false) }
        try {

            // A one-second minimum interval lets a fetch reach the server again once a second has
            // passed since the last one.
            val settings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1L)
                .build()

            val remoteConfig = configHolder.remoteConfig
            remoteConfig?.setConfigSettingsAsync(settings)
            remoteConfig?.setDefaultsAsync(defaultsResId)

            // Held weakly so a finished activity is not kept alive until the fetch completes
            val activityRef = WeakReference(context)
            remoteConfig?.fetchAndActivate()?.addOnCompleteListener { task ->
                if (activityRef.get() == null) return@addOnCompleteListener
                val fetchedConfig = configHolder.remoteConfig
                if (task.isSuccessful && fetchedConfig != null) {
                    // Every value becomes a string keyed by parameter name, so a flag arrives as
                    // the text "true" rather than a boolean.
                    val values = fetchedConfig.all.mapValues { it.value.asString() }
                    onConfigFetched(JSONObject(values).toString())
                } else {
                    onConfigFailed()
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown while setting up are caught here; they are logged and the
            // callback is not called.
            val message = "Error initializing config: ${e.message}"
            writeLog(LogLevel.ERROR, LogSource.General, e, message)
        }
    }

}
