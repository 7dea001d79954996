package filesystem

import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/** A sink that stops writing once [failed] is set, as after an I/O error (CallbackDispatcher kind 6). */
class FileSink(delegate: Sink) : ForwardingSink(delegate) {
    var failed = false

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) source.skip(byteCount) else super.write(source, byteCount)
    }
}
