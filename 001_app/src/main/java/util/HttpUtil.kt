package util

import okhttp3.internal.discard
import okhttp3.internal.http.ExchangeCodec
import okio.Source
import java.util.concurrent.TimeUnit

/** OkHttp's body helpers as the HTTP/1.1 body streams call them. */
object HttpUtil {
    /**
     * Reads and drops the rest of [source], giving up after OkHttp's discard timeout. Returns
     * false when the source was not exhausted in time.
     */
    @JvmStatic
    fun discard(source: Source): Boolean =
        source.discard(ExchangeCodec.DISCARD_STREAM_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
}
