/*
 * Logs one analytics event, with the item name as its only parameter, when run as a suspend block.
 * The analytics instance is made on first use and reused after that. Any exception, such as
 * Firebase not being set up yet, drops the event without a trace.
 */
package app.zalneren

import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope

class AnalyticsEventLogger(val eventName: String, val itemName: String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (N3.a_2.a == null) {
                // The null check is repeated inside the lock, so two callers that both pass the
                // first check still create only one instance.
                synchronized(N3.a_2.b) {
                    if (N3.a_2.a == null) {
                        val firebaseApp = FirebaseApp.getInstance()
                        N3.a_2.a = FirebaseAnalytics.getInstance(firebaseApp.applicationContext)
                    }
                }
            }
            val firebaseAnalytics = N3.a_2.a!!

            val params = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
            }

            firebaseAnalytics.logEvent(eventName, params)

        } catch (e: Exception) {
        }
    }
}
