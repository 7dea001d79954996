/*
 * Wraps a sink so that I/O failures go to a callback instead of the caller. After a failed write,
 * flush or close, hasErrors stays set: later writes and flushes do nothing, while close still
 * reaches the delegate.
 */
package S8

import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import java.io.IOException

/**
 * OkHttp's fault-hiding sink: the first IOException is reported to [onException] and swallowed,
 * and every later write is dropped.
 */
class i(delegate: Sink, private val onException: (IOException) -> Unit) : ForwardingSink(delegate) {
    private var hasErrors = false

    override fun write(source: Buffer, byteCount: Long) {
        // Skipping still consumes the bytes from source, so the caller sees the write as done.
        if (hasErrors) {
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            hasErrors = true
            onException(e)
        }
    }

    override fun flush() {
        if (hasErrors) {
            return
        }
        try {
            super.flush()
        } catch (e: IOException) {
            hasErrors = true
            onException(e)
        }
    }

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            hasErrors = true
            onException(e)
        }
    }
}
