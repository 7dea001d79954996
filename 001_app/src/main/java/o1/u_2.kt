package o1

import okio.BufferedSource
import java.io.Closeable

/** A closeable holder of an okio source [a]; closing it closes the source. */
class u_2(@JvmField val a: BufferedSource) : Closeable {
    override fun close() {
        a.close()
    }
}
