package N3

import com.google.firebase.analytics.FirebaseAnalytics

/** The app's FirebaseAnalytics instance, made once under the lock. */
object a_2 {
    @JvmField var a: FirebaseAnalytics? = null
    @JvmField val b = Any()
}
