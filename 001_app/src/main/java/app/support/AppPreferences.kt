package app.support

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import app.tasks.PreferenceFlow
import ads.util.AdUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class AppPreferences(val context: android.content.Context) {

    companion object {
        /**
         * A delegated extension, so every context shares one store named app_preferences;
         * DataStore allows only one active instance per file in a process.
         */
        val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = "app_preferences"
        )

        fun getInstance(context: Context) = AppPreferences(context)
    }

    /**
     * App-open ads are for returning users: the check turns them on once a screen has been
     * chosen on an earlier start.
     */
    suspend fun checkOpenAdPreference() {
        AdUtils.appOpenAdEnabled = observePreference("none", "screen_selection").first() != "none"
    }

    /** The lifetime plan's price as last shown (DataStore lifetime_price), saved in the background. */
    var premiumPriceText: String
        get() = runBlocking { observePreference("", "lifetime_price").first() }
        set(value) {
            CoroutineScope(Dispatchers.IO).launch { setPreference(value, "lifetime_price") }
        }

    /** The DataStore behind these preferences. */
    val store: DataStore<Preferences> get() = context.dataStore

    @Suppress("UNCHECKED_CAST")
    suspend fun setPreference(value: Any?, preferenceKey: String) {
        // edit applies the write atomically and suspends until it is persisted.
        context.dataStore.edit { preferences ->
            writePreference(preferences, value, preferenceKey)
        }
    }


    @Suppress("UNCHECKED_CAST")
    fun <T : Any> observePreference(defaultValue: T, key: String): PreferenceFlow<T> {
        return PreferenceFlow(defaultValue = defaultValue, key = key, preferenceDataStore = context.dataStore.data)
    }
}

/** The preferences under the name the notification helpers use. */
typealias PreferenceStore = AppPreferences
