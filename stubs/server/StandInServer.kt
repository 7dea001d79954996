// Stand-in for the face-swap, image-swap, template, age-changer and gender-changer servers the app
// calls: a small HTTP server (JDK HttpServer) on a localhost port. It answers every path of the
// app's API interfaces (network.GalbeRioApi, MainApi, SecondaryApi) with images computed from the
// uploaded ones in place of the AI: the face swap pastes the source image into the target, the
// image swap pastes it into the template's picture, the age and gender changes tint the image and
// mark it with a band whose colour depends on the label. The template list comes from
// stubs/server/templates.json, and each template's thumbnail and picture are drawn in its colour.
package server

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import javax.imageio.ImageIO

/**
 * The server, listening on 127.0.0.1 at [requestedPort] (0 picks a free port; the app's
 * remote-config defaults use [DEFAULT_PORT]). The template list is read from [dataFile].
 */
class StandInServer(
    private val requestedPort: Int = DEFAULT_PORT,
    private val dataFile: File = defaultDataFile(),
) : Closeable {

    private var server: HttpServer? = null

    /** Paths (such as "/swap_faces") that answer 500 instead, for tests of the error paths. */
    val failingPaths: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    /** Each request as "METHOD /path", in order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** The port listened on, once started. */
    val port: Int get() = server?.address?.port ?: error("The stand-in server is not started")

    /** The url setting for the app ("http://127.0.0.1"); the port setting is [port]. */
    val url: String get() = URL

    fun start(): StandInServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0)
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        return this
    }

    override fun close() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests.add("${exchange.requestMethod} $path")
        if (path in failingPaths) return send(exchange, 500, "text/plain", "Failing on request".toByteArray())
        try {
            when {
                exchange.requestMethod == "POST" && path == "/swap_faces" -> swapFaces(exchange)
                exchange.requestMethod == "POST" && path == "/image_swap" -> imageSwap(exchange)
                exchange.requestMethod == "POST" && path == "/age_change" -> ageChange(exchange)
                exchange.requestMethod == "POST" && path == "/gender_change" -> genderChange(exchange)
                exchange.requestMethod == "GET" && path == "/templates" -> send(exchange, 200, "application/json", templateListJson())
                exchange.requestMethod == "GET" && path.endsWith(".png") -> thumbnail(exchange, path.removePrefix("/"))
                else -> send(exchange, 404, "text/plain", "No such path: $path".toByteArray())
            }
        } catch (e: BadRequest) {
            send(exchange, 400, "text/plain", (e.message ?: "Bad request").toByteArray())
        }
    }

    /** source + target images: the target with the source pasted into its middle. */
    private fun swapFaces(exchange: HttpExchange) {
        val parts = Multipart.parse(exchange)
        val source = parts.image("source")
        val target = parts.image("target")
        sendImage(exchange, pasteInto(target, source))
    }

    /** source image + template payload path: the template's picture with the source pasted in. */
    private fun imageSwap(exchange: HttpExchange) {
        val parts = Multipart.parse(exchange)
        val source = parts.image("source")
        val template = parts.text("template")
        sendImage(exchange, pasteInto(drawTemplate(template, 480, 640), source))
    }

    /** image + age label: the image tinted and marked in the label's colour. */
    private fun ageChange(exchange: HttpExchange) {
        val parts = Multipart.parse(exchange)
        val image = parts.image("image")
        val colour = AGE_COLOURS[parts.text("label")] ?: throw BadRequest("Unknown age label")
        sendImage(exchange, tintAndMark(image, colour))
    }

    /** image + gender label: the image tinted and marked in the gender's colour. */
    private fun genderChange(exchange: HttpExchange) {
        val parts = Multipart.parse(exchange)
        val image = parts.image("image")
        val gender = parts.text("gender").removeSuffix(".pth")
        val colour = GENDER_COLOURS[gender] ?: throw BadRequest("Unknown gender")
        sendImage(exchange, tintAndMark(image, colour))
    }

    private fun thumbnail(exchange: HttpExchange, path: String) {
        val colour = templateColours()[path] ?: return send(exchange, 404, "text/plain", "No such template: $path".toByteArray())
        sendImage(exchange, drawTemplate(path, 240, 320, colour))
    }

    /** The template list as the app reads it (the colours stay on the server). */
    private fun templateListJson(): ByteArray {
        val root = JsonParser.parseString(dataFile.readText()).asJsonArray
        root.forEach { category -> category.asJsonObject["templates"].asJsonArray.forEach { it.asJsonObject.remove("color") } }
        return root.toString().toByteArray()
    }

    /** Each listed thumbnail and payload path with its template's colour. */
    private fun templateColours(): Map<String, Color> {
        val colours = mutableMapOf<String, Color>()
        JsonParser.parseString(dataFile.readText()).asJsonArray.forEach { category ->
            category.asJsonObject["templates"].asJsonArray.forEach {
                val template = it.asJsonObject
                val colour = Color.decode(template["color"].asString)
                colours[template["thumbnail_path"].asString] = colour
                colours[template["payload_path"].asString] = colour
            }
        }
        return colours
    }

    /**
     * A template picture: its colour (the listed one, or one made from the path for templates that
     * are not listed, such as the app's built-in ones) with a lighter oval where the face goes.
     */
    private fun drawTemplate(path: String, width: Int, height: Int, colour: Color? = null): BufferedImage {
        val fill = colour ?: templateColours()[path] ?: Color(path.hashCode() and 0xFFFFFF).darker()
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = fill
        g.fillRect(0, 0, width, height)
        g.color = fill.brighter()
        g.fillOval(width / 4, height / 8, width / 2, height * 3 / 8)
        g.dispose()
        return image
    }

    private fun sendImage(exchange: HttpExchange, image: BufferedImage) {
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        send(exchange, 200, "image/png", out.toByteArray())
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private class BadRequest(message: String) : Exception(message)

    /** The parts of a multipart/form-data body, by name. */
    private class Multipart(private val parts: Map<String, ByteArray>) {

        fun text(name: String): String = String(parts[name] ?: throw BadRequest("Missing part: $name"))

        fun image(name: String): BufferedImage {
            val bytes = parts[name] ?: throw BadRequest("Missing part: $name")
            return ImageIO.read(ByteArrayInputStream(bytes)) ?: throw BadRequest("Part $name is no image")
        }

        companion object {
            fun parse(exchange: HttpExchange): Multipart {
                val type = exchange.requestHeaders.getFirst("Content-Type") ?: throw BadRequest("No content type")
                val boundary = type.split(";").map { it.trim() }.firstOrNull { it.startsWith("boundary=") }
                    ?.removePrefix("boundary=")?.trim('"') ?: throw BadRequest("Not a multipart body")
                val body = exchange.requestBody.readBytes()
                val delimiter = "--$boundary".toByteArray()
                val parts = mutableMapOf<String, ByteArray>()
                var start = indexOf(body, delimiter, 0)
                while (start >= 0) {
                    val partStart = start + delimiter.size
                    // "--" after the delimiter closes the body.
                    if (partStart + 1 < body.size && body[partStart] == '-'.code.toByte() && body[partStart + 1] == '-'.code.toByte()) break
                    val next = indexOf(body, delimiter, partStart)
                    if (next < 0) break
                    val headersEnd = indexOf(body, "\r\n\r\n".toByteArray(), partStart)
                    if (headersEnd < 0 || headersEnd > next) break
                    val headers = String(body, partStart, headersEnd - partStart)
                    val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
                    // The part's content ends with the CRLF before the next delimiter.
                    val content = body.copyOfRange(headersEnd + 4, next - 2)
                    if (name != null) parts[name] = content
                    start = next
                }
                return Multipart(parts)
            }

            private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
                outer@ for (i in from..data.size - pattern.size) {
                    for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
                    return i
                }
                return -1
            }
        }
    }

    companion object {
        /** The port the app's remote-config defaults point at. */
        const val DEFAULT_PORT = 8013

        const val URL = "http://127.0.0.1"

        private val AGE_COLOURS = mapOf(
            "baby" to Color(255, 105, 180),
            "teen" to Color(50, 205, 50),
            "adult" to Color(30, 144, 255),
            "old" to Color(160, 160, 160),
            "cool_old" to Color(148, 0, 211),
        )

        private val GENDER_COLOURS = mapOf(
            "male" to Color(0, 90, 255),
            "female" to Color(255, 0, 150),
        )

        /** stubs/server/templates.json under the working directory (the project root). */
        fun defaultDataFile(): File = File(System.getProperty("user.dir"), "stubs/server/templates.json")

        /** [target] with [source] scaled into its middle half. */
        fun pasteInto(target: BufferedImage, source: BufferedImage): BufferedImage {
            val result = BufferedImage(target.width, target.height, BufferedImage.TYPE_INT_RGB)
            val g = result.createGraphics()
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
            g.drawImage(target, 0, 0, null)
            val scale = minOf(target.width / 2.0 / source.width, target.height / 2.0 / source.height)
            val w = maxOf(1, (source.width * scale).toInt())
            val h = maxOf(1, (source.height * scale).toInt())
            g.drawImage(source, (target.width - w) / 2, (target.height - h) / 2, w, h, null)
            g.dispose()
            return result
        }

        /** [image] blended 40% toward [colour], with a band of that colour along the bottom. */
        fun tintAndMark(image: BufferedImage, colour: Color): BufferedImage {
            val result = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB)
            for (y in 0 until image.height) for (x in 0 until image.width) {
                val p = Color(image.getRGB(x, y))
                result.setRGB(
                    x, y,
                    Color(
                        (p.red * 0.6 + colour.red * 0.4).toInt(),
                        (p.green * 0.6 + colour.green * 0.4).toInt(),
                        (p.blue * 0.6 + colour.blue * 0.4).toInt(),
                    ).rgb
                )
            }
            val g = result.createGraphics()
            g.color = colour
            g.fillRect(0, image.height - maxOf(1, image.height / 10), image.width, maxOf(1, image.height / 10))
            g.dispose()
            return result
        }

        /** Runs the server until the process ends: args[0] is the port (default [DEFAULT_PORT]). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer(args.firstOrNull()?.toInt() ?: DEFAULT_PORT).start()
            println("Stand-in server on ${server.url}:${server.port}")
        }
    }
}
