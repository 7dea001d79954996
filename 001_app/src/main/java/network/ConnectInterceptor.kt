@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package network

import okhttp3.internal.http.RealInterceptorChain
import okhttp3.Interceptor.Chain
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Opens a connection to the target server and proceeds to the next interceptor.
 */
object ConnectInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Chain): Response {
        val realChain = chain as RealInterceptorChain
        // RealCall.initExchange checks under the call's lock that the call still accepts an
        // exchange, finds a healthy connection through the call's exchange finder (tracking route
        // failures), opens the exchange codec, sets both exchange fields and fails with
        // IOException("Canceled") when the call is canceled.
        val exchange = realChain.call.initExchange(realChain)
        // create a new interceptor chain and proceed with the request
        val newChain = realChain.copy(exchange = exchange)
        return newChain.proceed(realChain.request)
    }
}
