/*
 * Reads a body of known size from an Exchange, never asking past the remaining count, and finishes
 * the exchange once that count reaches zero.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.jalvovia.stream

import network.Exchange
import okio.Buffer
import okhttp3.internal.discard
import okhttp3.internal.http.ExchangeCodec
import java.net.ProtocolException
import java.util.concurrent.TimeUnit

/**
 * An HTTP body with a fixed length specified in advance.
 */
class FixedLengthSource(
    private val exchange: Exchange,
    private var bytesRemaining: Long
) : AbstractSource(exchange) {
    init {
        if (bytesRemaining == 0L) {
            closeIfFinished()
        }
    }
    override fun close() {
        if (closed) return
        // An unread remainder is discarded within the stream timeout; if that fails, the
        // connection takes no new exchanges.
        if (bytesRemaining != 0L && !discard(ExchangeCodec.DISCARD_STREAM_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
            exchange.connection.noNewExchanges()
            closeIfFinished()
        }
        closed = true
    }

    override fun read(sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        if (closed) throw IllegalStateException("closed")
        if (bytesRemaining == 0L) return -1L

        // The request is clamped: with 10 bytes left and byteCount 8192, at most 10 are asked for.
        val read = super.read(sink, minOf(bytesRemaining, byteCount))
        // Running out of data early is treated as a protocol error.
        if (read == -1L) {
            exchange.connection.noNewExchanges()
            val e = ProtocolException("unexpected end of stream")
            closeIfFinished()
            throw e
        }

        bytesRemaining -= read
        if (bytesRemaining == 0L) {
            closeIfFinished()
        }
        return read
    }
}
