package app.prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/** DataStore preference keys by name. */
object PreferenceKeys {
    fun stringKey(name: String): Preferences.Key<String> = stringPreferencesKey(name)
}
