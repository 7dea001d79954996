package app.dependency

import com.google.firebase.sessions.api.SessionSubscriber as ProcessingCallback
import kotlinx.coroutines.sync.Mutex as SharedLock

/**
 *  Intermediary used to connect a mutex to a subscriber.
 */
data class Dependency(val mutex: SharedLock, var subscriber: ProcessingCallback? = null)
