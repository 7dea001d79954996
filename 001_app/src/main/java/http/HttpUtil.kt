package http

import java.util.TimeZone

/** OkHttp's shared values (okhttp3.internal.Util, a file facade not reachable from Kotlin). */
object HttpUtil {
    /** The GMT time zone used for HTTP dates. */
    @JvmField
    val UTC: TimeZone = okhttp3.internal.UTC
}
