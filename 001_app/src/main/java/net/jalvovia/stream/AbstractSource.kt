/*
 * Base for body sources that read through an Exchange, sharing its timeout and one teardown step.
 * An IO failure on read stops the connection taking new exchanges, runs the teardown, then
 * rethrows.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.jalvovia.stream

import network.Exchange
import okio.Buffer
import okio.ForwardingTimeout
import okio.Source
import okio.Timeout
import java.io.IOException

abstract class AbstractSource(private val exchange: Exchange) : Source {
    private val timeoutWrapper = ForwardingTimeout(exchange.source.source.timeout())
    protected var closed = false

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long) = try {
        exchange.source.read(sink, byteCount)
    } catch (e: IOException) {
        exchange.connection.noNewExchanges()
        closeIfFinished()
        throw e
    }

    override fun timeout() = timeoutWrapper

    protected fun closeIfFinished() {
        // A second call returns early once state is 6; any state other than 5 or 6 throws
        // IllegalStateException.
        if (exchange.state == 6) return
        if (exchange.state != 5) error("state: ${exchange.state}")

        val originalDelegate = timeoutWrapper.delegate
        timeoutWrapper.delegate = Timeout.NONE
        originalDelegate.clearDeadline()
        originalDelegate.clearTimeout()

        exchange.state = 6
    }
}
