package app.support

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import app.tasks.PreferenceFlow

internal class AppPreferences(private val context: android.content.Context) {

    companion object {
        /**
         * A delegated extension, so every context shares one store named app_preferences;
         * DataStore allows only one active instance per file in a process.
         */
        val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = "app_preferences"
        )
    }
    @Suppress("UNCHECKED_CAST")
    suspend fun setPreference(value: Any, key: String) {
        // edit applies the write atomically and suspends until it is persisted.
        context.dataStore.edit { preferences ->
            writePreference(preferences, value, key)
        }
    }


    @Suppress("UNCHECKED_CAST")
    fun observePreference(defaultValue: Any, key: String): PreferenceFlow<Any> {
        return PreferenceFlow(defaultValue = defaultValue, key = key, preferenceDataStore = context.dataStore.data)
    }
}
