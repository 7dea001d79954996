package support

import timber.log.Timber

/** Logs the message at info level. */
inline fun logI(message: () -> String) = Timber.i(message())
