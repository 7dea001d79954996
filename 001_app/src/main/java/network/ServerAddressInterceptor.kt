package network

import app.util.buildThumbnailUrl
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

/**
 * Sends each API call to the server its method names with [Server], at the address the settings
 * hold when the call is made (remote config may fill them after the client was built). A call
 * whose server has no valid address fails with an IOException.
 */
class ServerAddressInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val server = request.tag(Invocation::class.java)?.method()?.getAnnotation(Server::class.java)?.value
            ?: return chain.proceed(request)
        val base = buildThumbnailUrl(server.currentUrl, server.currentPort, "").toHttpUrlOrNull()
            ?: throw IOException("No address set for the ${server.name.lowercase()} server")
        val url = request.url.newBuilder()
            .scheme(base.scheme)
            .host(base.host)
            .port(base.port)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
