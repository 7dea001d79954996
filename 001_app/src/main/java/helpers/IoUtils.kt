package helpers

import java.io.Closeable

/** OkHttp's stream helpers. */
object IoUtils {
    /** Closes [closeable], ignoring any checked exception; runtime exceptions still propagate. */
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
