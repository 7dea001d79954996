/*
 * Runs the app's okio and OkHttp stream, cache, file-system, TLS and platform helpers against
 * in-memory Buffers, temporary directories, Mockito mocks and a local server. The exchange helper
 * feeds a fixed body through a buffered source and captures writes in a buffered sink, so each
 * test can read exactly what was sent. The suppression opens internal OkHttp types such as
 * RealCall, RealInterceptorChain and Exchange to the tests. The Exchange state numbers are only
 * compared before and after a call, which shows how a stream moves the state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package library

import app.ads.CertificatePinner
import app.ads.ConnectionSpecBuilder
import app.ads.DiskCache
import app.ads.InterstitialController
import app.ads.StringTailComparator
import app.buffer.readUtf8LineWithLimit
import app.buffer.selectIndex
import app.platform.AppUtils
import filesystem.ForwardingFileSystem
import net.jalvovia.stream.BitTree
import net.jalvovia.stream.ChunkedSink
import net.jalvovia.stream.FixedLengthSource
import network.ConnectInterceptor
import network.CountingSource
import network.Exchange
import okhttp3.Cache
import okhttp3.CipherSuite
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.TlsVersion
import okhttp3.internal.connection.RealCall
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.http.CallServerInterceptor
import okhttp3.internal.http.RealInterceptorChain
import okio.Buffer
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Options
import okio.Path.Companion.toOkioPath
import okio.RealBufferedSink
import okio.RealBufferedSource
import okio.Sink
import okio.buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mockito.Mockito
import server.StandInServer
import java.io.IOException
import java.net.ProtocolException
import java.nio.file.Files

/** The okio / OkHttp internals the app carries as copies, through their public calls. */
class OkHttpCopiesTest {
    /**
     * The connection is mocked so a test can verify calls made on it. Starting at state 5 puts the
     * exchange where the body streams begin.
     */
    private fun exchange(body: String, out: Buffer = Buffer()) = Exchange(
        Mockito.mock(RealConnection::class.java), RealBufferedSource(Buffer().writeUtf8(body)), RealBufferedSink(out),
    ).apply { state = 5 }

    @Test
    fun fixedLengthSourceReadsExactlyItsLengthAndFailsOnAShortBody() {
        val exchange = exchange("hello world")
        val source = FixedLengthSource(exchange, 5)
        val out = Buffer()
        // Although 8192 bytes are requested, only the declared 5 of the 11 bytes may be read. The
        // next read reports end of stream, and the state moves to 6.
        assertEquals(5L, source.read(out, 8192))
        assertEquals(-1L, source.read(out, 8192))
        assertEquals("hello", out.readUtf8())
        assertEquals(6, exchange.state)

        val short = exchange("abc")
        val shortSource = FixedLengthSource(short, 10)
        // Only 3 of the promised 10 bytes exist. After they are read, the next read must fail with
        // ProtocolException, and the connection must then refuse new exchanges.
        assertEquals(3L, shortSource.read(Buffer(), 8192))
        assertThrows(ProtocolException::class.java) { shortSource.read(Buffer(), 8192) }
        Mockito.verify(short.connection).noNewExchanges()
    }

    @Test
    fun chunkedSinkWritesHttpChunksAndTheLastChunkOnClose() {
        val out = Buffer()
        val exchange = exchange("", out)
        val sink = ChunkedSink(exchange)
        // 21 bytes are written as one chunk, and 21 in hex is 15, which gives the "15\r\n" header.
        sink.write(Buffer().writeUtf8("hello world, chunked!"), 21)
        // An empty write must add nothing, not even an empty chunk, since that would end the body
        // early.
        sink.write(Buffer(), 0)
        sink.close()
        // A second close must be ignored, so only one terminating "0\r\n\r\n" is written.
        sink.close()
        exchange.sink.flush()
        assertEquals("15\r\nhello world, chunked!\r\n0\r\n\r\n", out.readUtf8())
        assertEquals(3, exchange.state)
    }

    @Test
    fun countingSourceCompletesTheExchangeOnceAndRejectsExtraBytes() {
        val exchange = Mockito.mock(okhttp3.internal.connection.Exchange::class.java)
        // The stubbed bodyComplete hands back its fourth argument, the exception, so the source
        // passes on exactly what it gave.
        Mockito.doAnswer { it.arguments[3] }.`when`(exchange)
            .bodyComplete<IOException?>(Mockito.anyLong(), Mockito.anyBoolean(), Mockito.anyBoolean(), Mockito.any())
        val source = CountingSource(exchange, Buffer().writeUtf8("hello"), 5)
        assertEquals(5L, source.read(Buffer(), 100))
        assertEquals(-1L, source.read(Buffer(), 100))
        source.close()
        // The full 5 bytes and the close must lead to exactly one completion call, with the byte
        // count 5.
        Mockito.verify(exchange, Mockito.times(1)).bodyComplete<IOException?>(5, true, false, null)

        val tooLong = CountingSource(exchange, Buffer().writeUtf8("toolong"), 3)
        // "toolong" is 7 bytes against a declared length of 3, so reading must fail.
        assertThrows(ProtocolException::class.java) { tooLong.read(Buffer(), 100) }
        // The first source was closed above, so reading from it again must throw.
        assertThrows(IllegalStateException::class.java) { source.read(Buffer(), 1) }
    }

    @Test
    fun connectInterceptorOpensTheConnectionAndProceeds() {
        StandInServer(0).start().use { server ->
            val request = Request.Builder().url("http://127.0.0.1:${server.port}/templates").build()
            val call = OkHttpClient().newCall(request) as RealCall
            // This sets up the call's exchange finder, which ConnectInterceptor needs before it
            // can open a connection.
            call.enterNetworkInterceptorExchange(request, true)
            // The chain starts at index 0 with no exchange yet, and uses 10-second connect, read
            // and write timeouts. ConnectInterceptor must open the exchange before
            // CallServerInterceptor writes the request.
            val chain = RealInterceptorChain(
                call, listOf(ConnectInterceptor, CallServerInterceptor(false)), 0, null, request, 10_000, 10_000, 10_000,
            )
            chain.proceed(request).use { response ->
                assertEquals(200, response.code)
                assertTrue(response.body!!.string().contains("templates"))
            }
        }
    }

    @Test
    fun bitTreeInsertsRemovesAndCountsAcrossChunks() {
        // Bit 63 is the last bit of the first 64-bit chunk, so shifting it moves it into the next
        // chunk.
        val bits = BitTree().apply { setBit(63); setBit(5) }
        // Inserting a set bit at 0 shifts every bit up by one, so 5 becomes 6 and 63 becomes 64.
        bits.insertBit(0, true)
        assertTrue(bits.isBitSet(0) && bits.isBitSet(6) && bits.isBitSet(64) && !bits.isBitSet(63))
        // Below 64 only bits 0 and 6 are set, which gives 2. Below 70 the count also includes bit
        // 64, which gives 3.
        assertEquals(2, bits.countSetBitsBefore(64))
        assertEquals(3, bits.countSetBitsBefore(70))
        // Removing bit 0 returns true because it was set, and the remaining bits shift back down
        // to 5 and 63.
        assertTrue(bits.removeBit(0))
        assertTrue(bits.isBitSet(5) && bits.isBitSet(63) && !bits.isBitSet(64))
        assertEquals("0xx1" + "0".repeat(57) + "100000", bits.toString())
    }

    @Test
    fun bufferSelectsTheLongestOptionAndReadsLines() {
        val options = Options.of("abc".encodeUtf8(), "ab".encodeUtf8(), "x".encodeUtf8())
        fun select(text: String, truncated: Boolean = false) = Buffer().writeUtf8(text).selectIndex(options, truncated)
        // "abcd" matches both "abc" and "ab", and the longer "abc" at index 0 must win. "abz" can
        // only match "ab", at index 1.
        assertEquals(0, select("abcd"))
        assertEquals(1, select("abz"))
        assertEquals(2, select("xy"))
        assertEquals(-1, select("q"))
        // "a" is only a prefix of options, so it gives -1 when the buffer is complete and -2 when
        // truncated, meaning more bytes might still complete a match.
        assertEquals(-1, select("a"))
        assertEquals(-2, select("a", truncated = true))
        // The match runs on across segments.
        assertEquals(0, Buffer().writeUtf8("z".repeat(8190) + "abcd").apply { skip(8190) }.selectIndex(options, false))

        val lines = Buffer().writeUtf8("abc\r\ndef\n")
        // The limit of 4 covers "abc" and the CR, the CR LF is dropped, and "def" then fits a
        // limit of 3.
        assertEquals("abc", lines.readUtf8LineWithLimit(4))
        assertEquals("def", lines.readUtf8LineWithLimit(3))
        assertEquals(0L, lines.size)
    }

    @Test
    fun forwardingFileSystemCreatesMissingParentsAndListsSorted() {
        val dir = Files.createTempDirectory("ffs").toOkioPath()
        val fileSystem = ForwardingFileSystem(FileSystem.SYSTEM)
        // The parents a and a/b do not exist yet, so the write has to create them.
        fileSystem.write(dir / "a/b/c.txt") { writeUtf8("x") }
        fileSystem.write(dir / "a/0.txt") { writeUtf8("y") }
        assertEquals("x", fileSystem.read(dir / "a/b/c.txt") { readUtf8() })
        // Names are listed in sorted order, so "0.txt" comes before the directory "b".
        assertEquals(listOf(dir / "a/0.txt", dir / "a/b"), fileSystem.list(dir / "a"))
    }

    @Test
    fun cacheBodyWriteCommitsOnCloseAbortsOnRequestCloseAndRemoveDropsIt() {
        // The disk cache is capped at 1 MiB, which is 1 shl 20 bytes.
        val cache = DiskCache(Files.createTempDirectory("dc").toFile(), 1L shl 20)
        val request = Request.Builder().url("http://example.test/a").build()
        val key = Cache.key(request.url)
        fun write(body: String, commit: Boolean) {
            val editor = cache.cache.edit(key)!!
            // Index 0 of the entry holds the metadata, and the body is written through the
            // request's sink into index 1.
            editor.newSink(0).buffer().use { it.writeUtf8("meta") }
            val cacheRequest = InterstitialController(cache, editor)
            val bodySink = (cacheRequest.callbacks as Sink).buffer().writeUtf8(body)
            // Closing the body sink commits the entry, while closing the request first aborts it.
            // The second close after either one must be ignored.
            if (commit) bodySink.close() else cacheRequest.close()
            cacheRequest.close()
        }
        write("aborted", commit = false)
        // The aborted write must leave no readable entry for the key.
        assertNull(cache.cache[key])
        write("v1", commit = true)
        assertEquals("v1", cache.cache[key]!!.getSource(1).buffer().readUtf8())
        cache.remove(request)
        assertNull(cache.cache[key])
        cache.close()
    }

    @Test
    fun certificatePinnerWithNoPinsPassesAndAnyPinFails() {
        // With no pins, a check for any host must pass even when no certificates are returned.
        CertificatePinner.DEFAULT.check("example.test") { emptyList<Any>() }
        // Once any pin is present, the check is expected to fail here.
        assertThrows(IllegalStateException::class.java) { CertificatePinner(setOf("sha256/x"), null).check("h") { null } }
        assertEquals(CertificatePinner.DEFAULT, CertificatePinner(emptySet<Any>(), null))
        assertFalse(CertificatePinner.DEFAULT == CertificatePinner(setOf("sha256/x"), null))
    }

    @Test
    fun cipherSuiteOrderIgnoresTheTlsOrSslPrefix() {
        val order = StringTailComparator()
        // The comparison skips the leading four characters, so a TLS_ name and an SSL_ name with
        // the same suffix are equal.
        assertEquals(0, order.compare("TLS_RSA_WITH_NULL_MD5", "SSL_RSA_WITH_NULL_MD5"))
        assertTrue(order.compare("TLS_AES_128_GCM", "TLS_AES_256_GCM") < 0)
        // When one name is a prefix of the other, the shorter one sorts first.
        assertTrue(order.compare("TLS_AES_128", "TLS_AES") > 0)
    }

    @Test
    fun connectionSpecBuilderBuildsATlsSpecAndRejectsCleartextSettings() {
        val spec = ConnectionSpecBuilder().apply {
            setCipherSuitesObjects(CipherSuite.TLS_AES_128_GCM_SHA256)
            setTlsVersions(TlsVersion.TLS_1_3)
        }.build()
        assertTrue(spec.isTls)
        assertEquals(listOf(CipherSuite.TLS_AES_128_GCM_SHA256), spec.cipherSuites)
        assertEquals(listOf(TlsVersion.TLS_1_3), spec.tlsVersions)
        // The builder created with 0 must reject cipher suites, and an empty TLS version list is
        // rejected on any builder.
        assertThrows(IllegalArgumentException::class.java) { ConnectionSpecBuilder(0).setCipherSuites("TLS_AES_128_GCM_SHA256") }
        assertThrows(IllegalArgumentException::class.java) { ConnectionSpecBuilder().setTlsVersionNames() }
    }

    @Test
    fun platformHelpersEncodeAlpnTrimTracesAndKeepPathsAsWritten() {
        val alpn = AppUtils.encodeProtocols(listOf(Protocol.HTTP_1_0, Protocol.HTTP_2, Protocol.HTTP_1_1))
        // HTTP/1.0 is dropped, and each remaining name is preceded by its byte length, 2 for "h2"
        // and 8 for "http/1.1".
        assertArrayEquals("\u0002h2\u0008http/1.1".toByteArray(), alpn)

        val frames = Array<StackTraceElement?>(2000) { StackTraceElement("C", "m$it", null, it) }
        // 2000 frames are cut to 1024 by keeping the first 512 (m0 to m511) and the last 512,
        // which start at m1488 because 2000 minus 512 is 1488.
        val trimmed = AppUtils(0).getTrimmedStackTrace(frames)
        assertEquals(1024, trimmed.size)
        assertEquals("m511", trimmed[511]!!.methodName)
        assertEquals("m1488", trimmed[512]!!.methodName)

        // The ".." segment must be kept as written and not resolved away.
        assertEquals("a/../b", AppUtils.toByteString("a/../b").toString())
    }
}
