package network

import okhttp3.internal.connection.Exchange
import okio.Buffer
import okio.ForwardingSource
import okio.Source
import java.io.IOException
import java.net.ProtocolException

/**
 * Counts the bytes read from the delegate and notifies the [exchange], at most once, when the
 * body is exhausted, fails or is closed.
 */
class CountingSource(
    // the exchange that is notified when the body completes
    val exchange: Exchange,
    delegate: Source,
    // expected number of bytes, or -1 if unknown
    val contentLength: Long,
) : ForwardingSource(delegate) {
    // represents the number of bytes read till now
    var bytesRead: Long = 0
    // whether the first read has not happened yet
    var needsCallEvent = true
    // represents whether the exchange has been notified or not
    var completed = false
    // represents whether the source closed or not
    var closed = false

    init {
        // A zero-length body is complete at once, so the exchange is notified even if nothing is
        // ever read.
        if (contentLength == 0L) {
            complete(null)
        }
    }

    /**
     * Notify the [exchange] that this stream is complete.
     *
     * It is safe to invoke this method more than once; only the first call notifies the exchange.
     *
     * @param e Exception if error or else `null`.
     * @return The exception to throw, if any.
     */
    fun complete(e: IOException?): IOException? {
        // Later calls notify nothing and pass the exception through unchanged.
        if (completed) {
            return e
        }
        // mark as completed so the exchange is notified only once
        completed = true
        if (e == null && needsCallEvent) {
            needsCallEvent = false
        }
        return exchange.bodyComplete(bytesRead, true, false, e)
    }

    @Throws(IOException::class)
    override fun close() {
        // Closing twice is a no-op.
        if (closed) return
        closed = true
        try {
            super.close()
            complete(null)
        } catch (e: IOException) {
            throw complete(e)!!
        }
    }

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        // Reading after close throws IllegalStateException, not IOException.
        if (closed) throw IllegalStateException("closed")
        return try {
            val read = delegate.read(sink, byteCount)
            if (needsCallEvent) {
                needsCallEvent = false
            }
            if (read == -1L) {
                complete(null)
                -1
            } else {
                val newReadBytesLength = bytesRead + read
                try {
                    // A contentLength of -1 skips this check. For example, with 100 expected, 90
                    // read and 20 more arriving, 110 > 100 throws, and bytesRead stays 90.
                    if ((contentLength != -1L) && (newReadBytesLength > contentLength)) {
                        throw ProtocolException("expected $contentLength bytes but received $newReadBytesLength")
                    }
                    this.bytesRead = newReadBytesLength
                    // Reaching the exact length completes before the caller ever sees -1.
                    if (newReadBytesLength == contentLength) {
                        complete(null)
                    }
                    read
                } catch (e: IOException) {
                    throw complete(e)!!
                }
            }
        } catch (e: IOException) {
            // After the inner catch has completed, this second complete returns the same
            // exception, so it is thrown only once.
            throw complete(e)!!
        }
    }
}
