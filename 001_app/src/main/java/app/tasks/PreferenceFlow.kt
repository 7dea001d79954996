package app.tasks

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * The value stored under one key, whatever its type, or the default while nothing is stored;
 * emits again on every change of the store.
 */
class PreferenceFlow<T>(
    private val defaultValue: T,
    private val key: String,
    private val preferenceDataStore: Flow<Preferences>
) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        preferenceDataStore.map { preferences ->
            preferences.asMap().entries.firstOrNull { it.key.name == key }?.value as T? ?: defaultValue
        }.collect(collector)
    }
}
