package app.dependency

import com.google.firebase.sessions.api.SessionSubscriber
import kotlinx.coroutines.sync.Mutex

/**
 *  Intermediary used to connect a mutex to a subscriber.
 */
data class Dependency(val mutex: Mutex, var subscriber: SessionSubscriber? = null)
