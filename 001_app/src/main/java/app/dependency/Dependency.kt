package app.dependency

import billing2.ProcessingCallback
import callbacks.SharedLock

/**
 *  Intermediary used to connect a mutex to a subscriber.
 */
data class Dependency(val mutex: SharedLock, var subscriber: ProcessingCallback? = null)
