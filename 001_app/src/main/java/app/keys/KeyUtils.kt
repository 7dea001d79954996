package app.keys

import app.util.buildThumbnailUrl

object KeyUtils {
    /** The address of [path] on the server whose url and port settings are given. */
    fun getDecodedString(url: String, port: String, path: String): String = buildThumbnailUrl(url, port, path)
}
