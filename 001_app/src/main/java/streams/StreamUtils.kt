package streams

import java.io.Closeable

/** Stream helpers. */
object StreamUtils {
    /** Closes [closeable], ignoring any exception other than a runtime one. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (rethrown: RuntimeException) {
            throw rethrown
        } catch (_: Exception) {
        }
    }
}
