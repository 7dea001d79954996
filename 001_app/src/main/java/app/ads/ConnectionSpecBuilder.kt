/*
 * Builds an OkHttp ConnectionSpec from two flags plus cipher-suite and TLS-version name arrays,
 * and also keeps a Firebase topic subscription, named after the package, in step with whether
 * notifications are allowed and permitted. Both jobs share the same fields: cleartextPermitted
 * doubles as the notifications-allowed flag (active), context holds the Context or the cipher
 * suites, and tlsVersions holds the TLS names or the preferences, so the two uses overwrite each
 * other's values. requestNotifications chooses between subscribeToTopics and
 * unsubscribeFromTopics, and both record the new state through updateState before any Firebase
 * call.
 */
package app.ads

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import ads.util.AdUtils
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.TopicCompleteListener
import app.support.NotificationPrefsSaver
import notifications.TopicFailureHandler
import notifications.TopicSuccessHandler
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.TlsVersion

class ConnectionSpecBuilder {

    /**
     * Passed first to ConnectionSpec in build and read as the notifications-allowed flag through
     * active; the cipher-suite and TLS setters throw while it is false.
     */
    var cleartextPermitted = false

    /**
     * Set by updateState before the Firebase request is sent, so it records the requested
     * subscription, not a confirmed one; unsubscribeFromTopics does nothing while it is false.
     */
    var subscribed = false

    // Holds the Context for notifications, or the cipher suites when building a spec.
    var context: Any? = null

    var tlsVersions: Any? = null

    constructor() {
        cleartextPermitted = true
    }

    constructor(flags: Int)

    /**
     * Always throws, either the given throwable or NullPointerException for null, so no value is
     * ever returned and throw rethrow(e) simply passes e on.
     */
    private fun rethrow(thrown: Throwable?): RuntimeException {
        throw thrown!!
    }

    /**
     * The casts throw ClassCastException when context still holds a Context or tlsVersions holds a
     * preferences object; null arrays pass through as null.
     */
    fun build(): ConnectionSpec =
        ConnectionSpec(cleartextPermitted, subscribed, context as Array<String>?, tlsVersions as Array<String>?)

    fun unsubscribeFromTopics(clearNews: Boolean) {
        if (this.subscribed) {
            // The state is recorded before the Firebase call, and even when topics are disabled,
            // so subscribed is false from here whatever the outcome.
            updateState(clearNews, false)
            val context = this.context as Context
            val package_name = context.packageName
            val onSuccessListener = TopicSuccessHandler(this, 1)
            val onFailureListener = TopicFailureHandler(this, 1)
            if (AdUtils.isFirebaseTopicsEnabled) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(package_name)
                    .addOnCompleteListener(
                        TopicCompleteListener(
                            package_name,
                            context,
                            onSuccessListener,
                            onFailureListener
                        )
                    )
            }
        }
    }

    fun setCipherSuitesObjects(vararg cipherSuites: CipherSuite) {
        if (!this.cleartextPermitted) {
            throw IllegalArgumentException("no cipher suites for cleartext connections".toString())
        }
        this.setCipherSuites(
            *cipherSuites.map { it.javaName }
                .toTypedArray()
        )
    }

    fun hasNotificationPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= 33) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so earlier releases
            // always return true.
            return (this.context as Context).checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else {
            return true
        }
    }

    fun requestNotifications(): Boolean {
        // With notifications allowed but not permitted, the else branch passes the current flag,
        // so it stays allowed and only the subscription is dropped.
        if (this.cleartextPermitted && hasNotificationPermission()) {
            subscribeToTopics()
        } else {
            unsubscribeFromTopics(this.cleartextPermitted)
        }
        return this.cleartextPermitted && hasNotificationPermission()
    }

    fun subscribeToTopics() {
        if (this.cleartextPermitted && hasNotificationPermission()) {
            if (!this.subscribed) {
                var canPostNotifications = true
                // Records allowed and subscribed before the request, so a second call stops at the
                // subscribed check even if the request fails.
                updateState(true, true)
                val context = this.context as Context
                val package_name = context.packageName
                val onSuccessListener = TopicSuccessHandler(this, 0)
                val onFailureListener = TopicFailureHandler(this, 0)
                // Permission code 0 is PackageManager.PERMISSION_GRANTED; any other code on API
                // 33+ skips the subscription.
                if (Build.VERSION.SDK_INT >= 33 && (context == null || ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0)) {
                    canPostNotifications = false
                }
                val topicsEnabled = AdUtils.isFirebaseTopicsEnabled
                // The listeners with code 0 are used only on this path; with topics disabled no
                // Firebase call is made, but the state stays subscribed.
                if (topicsEnabled && canPostNotifications) {
                    FirebaseMessaging.getInstance().subscribeToTopic(package_name)
                        .addOnCompleteListener(
                            TopicCompleteListener(
                                package_name,
                                onSuccessListener,
                                onFailureListener,
                                9
                            )
                        )
                    return
                }
                if (!canPostNotifications && topicsEnabled) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(package_name)
                        .addOnCompleteListener(
                            TopicCompleteListener(
                                package_name,
                                context,
                                null,
                                null
                            )
                        )
                }
            }
            return
        }
        // Reached when not allowed or not permitted; unsubscribes only if a subscription is
        // recorded, and keeps the allowed flag as it is.
        unsubscribeFromTopics(this.cleartextPermitted)
    }

    fun setCipherSuites(vararg cipherSuites: String) {
        try {
            if (!this.cleartextPermitted) {
                throw IllegalArgumentException("no cipher suites for cleartext connections".toString())
            } else if ((cipherSuites.isEmpty().not())) {
                // The clone keeps later changes to the caller's array out of the builder; it
                // replaces any Context held in context, which the notification methods then fail
                // to cast.
                this.context = cipherSuites.clone()
            } else {
                throw IllegalArgumentException("At least one cipher suite is required".toString())
            }
        } catch (undeclared: Throwable) {

            throw rethrow(undeclared)
        }
    }

    /** Sets the list of allowed TLS versions. This list must not be empty. */
    fun setTlsVersions(vararg tlsSpec: TlsVersion) {
        if (!this.cleartextPermitted) {
            throw IllegalArgumentException("no TLS versions for cleartext connections".toString())
        }
        this.setTlsVersionNames(*tlsSpec.map { p1 -> p1.javaName }.toTypedArray<String>())
    }

    /** Sets the list of allowed TLS versions. This list must not be empty. */
    fun setTlsVersionNames(vararg tlsVersions: String) {
        try {
            if (!this.cleartextPermitted) {
                throw IllegalArgumentException("no TLS versions for cleartext connections".toString())
            } else if ((tlsVersions.isEmpty().not())) {
                this.tlsVersions = tlsVersions.clone()
            } else {
                throw IllegalArgumentException("At least one TLS version is required".toString())
            }
        } catch (undeclared: Throwable) {

            throw rethrow(undeclared)
        }
    }

    // The notification helper's names (HomeFragment): the preferences the state is kept in, the
    // notifications switch, turning them on and off, and whether they are on.

    /** The PreferenceStore the notification state is loaded from and saved to. */
    var preferences: Any?
        get() = tlsVersions
        set(value) {
            // Shares the field with the TLS version names, so assigning preferences replaces them
            // and vice versa.
            tlsVersions = value
        }

    /** Whether the user allows notifications (ALLOW_NOTIFICATION). */
    var active: Boolean
        get() = cleartextPermitted
        set(value) {
            // Writing here skips updateState, so nothing is saved; it also decides whether the
            // cipher-suite and TLS setters are accepted.
            cleartextPermitted = value
        }

    /** Turns notifications on: subscribes to the topic when they are allowed and permitted. */
    fun schedule() = subscribeToTopics()

    /** Turns notifications off: unsubscribes from the topic. */
    fun cancel(clearNews: Boolean) = unsubscribeFromTopics(clearNews)

    /** True when notifications are allowed and permitted; brings the subscription in line first. */
    fun isEnabled(): Boolean = requestNotifications()

    /** The same as [isEnabled]. */
    fun areNotificationsEnabled(): Boolean = requestNotifications()

    fun updateState(notificationsAllowed: Boolean, isSubscribed: Boolean) {
        if (this.cleartextPermitted == notificationsAllowed && this.subscribed == isSubscribed) {
            return
        }
        // The save runs on the IO dispatcher and is not awaited; it gets the new values
        // explicitly, and the fields below change at once whatever it does.
        CoroutineScope(Dispatchers.IO).launch {
            NotificationPrefsSaver(this@ConnectionSpecBuilder, notificationsAllowed, isSubscribed).save()
        }
        this.cleartextPermitted = notificationsAllowed
        this.subscribed = isSubscribed
    }
}
