package prefs

import android.content.SharedPreferences

/**
 * Holds the ads module's SharedPreferences ("AD_SDK_PREFERENCES"), created once by whichever class
 * needs them first. The constructor arguments are unused.
 */
class SdkPreferences(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") flag: Boolean
) {
    var preferences: SharedPreferences? = null

    /** The same preferences as [preferences]. */
    var prefs: SharedPreferences?
        get() = preferences
        set(value) {
            preferences = value
        }

    companion object {
        @JvmField
        var instance: SdkPreferences? = null
    }
}
