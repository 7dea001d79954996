package app.remoteconfig2

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Firebase Remote Config for the app, or null when Firebase isn't set up here. */
class RemoteConfigHolder(context: Context) {
    val remoteConfig: FirebaseRemoteConfig? =
        try {
            FirebaseApp.initializeApp(context)
            FirebaseRemoteConfig.getInstance()
        } catch (e: Exception) {
            null
        }
}
