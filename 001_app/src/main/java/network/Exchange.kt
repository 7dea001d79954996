@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package network

import okhttp3.internal.connection.RealConnection
import okio.RealBufferedSink
import okio.RealBufferedSource

/**
 * The state of an HTTP/1.1 exchange codec that its body streams (net.jalvovia.stream) share:
 * the connection, its buffered socket streams and the codec's [state] (OkHttp's STATE_* values,
 * 3 = reading response headers, 5 = reading response body, 6 = closed).
 *
 * OkHttp's Http1ExchangeCodec keeps these private, so the body streams work on this holder.
 */
class Exchange(
    @JvmField val connection: RealConnection,
    @JvmField val source: RealBufferedSource,
    @JvmField val sink: RealBufferedSink,
) {
    @JvmField
    var state: Int = 0
}
