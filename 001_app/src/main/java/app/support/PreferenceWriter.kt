package app.support

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Picks the typed key from the runtime type of value; only String, Int, Boolean and Long are
 * stored, and any other type, or null, throws IllegalArgumentException.
 */
suspend fun writePreference(preferences: MutablePreferences, value: Any?, key: String) {
    when (value) {
        is String -> preferences[stringPreferencesKey(key)] = value
        is Int -> preferences[intPreferencesKey(key)] = value
        is Boolean -> preferences[booleanPreferencesKey(key)] = value
        is Long -> preferences[longPreferencesKey(key)] = value
        else -> throw IllegalArgumentException("Unsupported type.")
    }
}
