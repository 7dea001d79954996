package tracing

import android.os.Trace

/** androidx.tracing's TraceApi29Impl (private in the library). */
object TraceApi29 {
    @JvmStatic
    fun isEnabled(): Boolean = Trace.isEnabled()
}
