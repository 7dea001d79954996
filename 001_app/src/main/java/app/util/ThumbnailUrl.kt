package app.util

/**
 * The address of [path] on a server given by its url and port settings, e.g.
 * ("http://127.0.0.1", "8013", "display_image/a.png") gives "http://127.0.0.1:8013/display_image/a.png".
 */
fun buildThumbnailUrl(url: String, port: String, path: String): String = "$url:$port/$path"
