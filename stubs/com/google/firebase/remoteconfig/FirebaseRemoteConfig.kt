// Stand-in for Firebase Remote Config, whose fetch needs Google's backend, which can't be reached
// here: the in-app defaults (an XML resource of <entry><key/><value/></entry>) are the config, and a
// fetch succeeds with no remote values, as for a project that sets none. Only what the app calls.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val defaults = LinkedHashMap<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    /** Reads the defaults from the XML resource [resourceId]. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId)
        var key: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text.trim() else if (tag == "value" && key != null) defaults[key] = parser.text
                XmlPullParser.END_TAG -> tag = null
            }
        }
        return Tasks.forResult(null)
    }

    /** No remote values exist, so nothing new is activated: false, as the SDK answers then. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = defaults.mapValues { (_, value) -> FirebaseRemoteConfigValue(value) }

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

/** One config value. */
class FirebaseRemoteConfigValue(private val value: String) {
    fun asString(): String = value
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var interval = 0L

        fun setMinimumFetchIntervalInSeconds(duration: Long): Builder = apply { interval = duration }

        fun build() = FirebaseRemoteConfigSettings(interval)
    }
}
