package X3

/**
 * Crashlytics' metadata of one event (EventMetadata): its session, time in seconds, and the custom
 * keys added for it alone.
 */
data class EventMetadata(val sessionId: String, val timestamp: Long, val additionalCustomKeys: Map<String, String>)
