/*
 * Writes a request body with HTTP/1.1 chunked transfer encoding onto an Exchange's sink. Each
 * write becomes one chunk, and close writes the terminating zero-size chunk, detaches the timeout
 * and sets the exchange state to 3.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.jalvovia.stream

import network.Exchange
import okio.Buffer
import okio.ForwardingTimeout
import okio.Sink
import okio.Timeout

class ChunkedSink(private val exchange: Exchange) : Sink {
    private val timeoutWrapper = ForwardingTimeout(exchange.sink.sink.timeout())
    private var closed = false

    override fun timeout() = timeoutWrapper

    override fun write(source: Buffer, byteCount: Long) {
        if (closed) throw IllegalStateException("closed")
        // Skipped because a chunk of size 0 would mark the end of the body.
        if (byteCount == 0L) return
        val bufferedSink = exchange.sink
        if (bufferedSink.closed) throw IllegalStateException("closed")
        // The chunk header is the size in hex: 26 bytes gives "1a\r\n", then the data and a
        // trailing CRLF.
        bufferedSink.buffer.writeHexadecimalUnsignedLong(byteCount)
        bufferedSink.emitCompleteSegments()
        exchange.sink.writeUtf8("\r\n")
        exchange.sink.write(source, byteCount)
        exchange.sink.writeUtf8("\r\n")
    }

    @Synchronized
    override fun flush() {
        if (closed) return
        exchange.sink.flush()
    }

    @Synchronized
    override fun close() {
        if (closed) return
        closed = true
        exchange.sink.writeUtf8("0\r\n\r\n")

        val originalDelegate = timeoutWrapper.delegate
        timeoutWrapper.delegate = Timeout.NONE
        originalDelegate.clearDeadline()
        originalDelegate.clearTimeout()

        exchange.state = 3
    }
}
