package network

import chain.ExchangeCodec
import chain.RealInterceptorChain
import http.Chain
import http.Interceptor
import http.Response
import java.io.IOException

/**
 * Opens a connection to the target server and proceeds to the next interceptor.
 */
object ConnectInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Chain): Response {
        val realChain = chain as RealInterceptorChain
        // the call must still accept a new exchange
        val call = realChain.call
        // The checks run under the call's lock. A released call, or one that already requested or
        // created an exchange, fails with IllegalStateException.
        synchronized(call) {
            check(call.active) { "released" }
            check(!call.exchangeRequested)
            check(!call.exchangeCreated)
        }
        // get the exchange finder associated with the call
        val exchangeFinder = checkNotNull(call.exchangeFinder)
        // get the client associated with the call
        val client = call.client
        // create an exchange codec for the connection
        val exchangeCodec: ExchangeCodec
        try {
            val connection = exchangeFinder.find(
                realChain.connectTimeout, client.pingIntervalMillis,
                realChain.request.method != "GET",
                realChain.readTimeout, realChain.writeTimeout,
            )
            exchangeCodec = connection.openCodec(client, realChain)
        } catch (e: RouteException) {
            exchangeFinder.trackFailure(e.lastConnectException)
            throw e
        } catch (e: IOException) {
            exchangeFinder.trackFailure(e)
            throw RouteException(e)
        }
        // create an exchange object
        val exchange = Exchange(call, exchangeFinder, exchangeCodec)
        // set the call's exchange and interceptor scoped exchange fields to the exchange
        call.scopedExchange = exchange
        // Both exchange fields are set before the flags are raised under the lock.
        call.exchange = exchange
        synchronized(call) {
            call.exchangeCreated = true
            call.exchangeRequested = true
        }
        // check if the call is canceled and throw an exception if it is
        if (call.canceled) throw IOException("Canceled")
        // create a new interceptor chain and proceed with the request
        val newChain = realChain.copy(exchange = exchange)
        return newChain.proceed(realChain.request)
    }
}
