package notifications

import android.util.Log
import app.ads.ConnectionSpecBuilder

/** The topic request succeeded: kind 0 a subscribe, kind 1 an unsubscribe. It is logged. */
class TopicSuccessHandler(
    @Suppress("UNUSED_PARAMETER") helper: ConnectionSpecBuilder,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        Log.d(TAG, if (kind == 0) "subscribed to topic" else "unsubscribed from topic")
    }
}

/** The topic request failed: kind 0 a subscribe, kind 1 an unsubscribe. It is logged. */
class TopicFailureHandler(
    @Suppress("UNUSED_PARAMETER") helper: ConnectionSpecBuilder,
    private val kind: Int
) : (Exception?) -> Unit {
    override fun invoke(error: Exception?) {
        Log.e(TAG, if (kind == 0) "subscribe to topic failed" else "unsubscribe from topic failed", error)
    }
}

private const val TAG = "NotificationTopics"
