/*
 * Reads ALLOW_NOTIFICATION (default true) and ALREADY_SUBSCRIBE_TOPIC (default false) once each
 * and stores them on the ConnectionSpecBuilder. tlsVersions must hold a PreferenceStore, or the
 * cast throws.
 */
package app.support

import app.ads.ConnectionSpecBuilder
import kotlinx.coroutines.flow.first

class NotificationPrefsLoader(
    private val prefsHolder: ConnectionSpecBuilder
) {
    suspend fun load() {
        val prefs = prefsHolder.tlsVersions as PreferenceStore
        prefsHolder.cleartextPermitted = prefs.observePreference(true, "ALLOW_NOTIFICATION").first()
        prefsHolder.subscribed = prefs.observePreference(false, "ALREADY_SUBSCRIBE_TOPIC").first()
    }
}
