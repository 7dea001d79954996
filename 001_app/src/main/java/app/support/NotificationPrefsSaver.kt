/*
 * Writes both notification flags to the PreferenceStore held in tlsVersions, under the keys
 * NotificationPrefsLoader reads. The cast throws if tlsVersions holds anything else.
 */
package app.support

import app.ads.ConnectionSpecBuilder

class NotificationPrefsSaver(
    private val prefsHolder: ConnectionSpecBuilder,
    private val allowNotification: Boolean,
    private val subscribed: Boolean
) {
    suspend fun save() {
        val prefs = prefsHolder.tlsVersions as PreferenceStore
        prefs.setPreference(allowNotification, "ALLOW_NOTIFICATION")
        prefs.setPreference(subscribed, "ALREADY_SUBSCRIBE_TOPIC")
    }
}
