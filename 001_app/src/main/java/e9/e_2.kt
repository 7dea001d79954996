package e9

import okio.Buffer
import okio.Sink
import okio.Timeout

/** okio's black-hole sink: everything written to it is dropped. */
class e_2 : Sink {
    override fun write(source: Buffer, byteCount: Long) {
        source.skip(byteCount)
    }

    override fun flush() {
    }

    override fun timeout(): Timeout = Timeout.NONE

    override fun close() {
    }
}
