package y8

import android.os.Handler
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/** kotlinx-coroutines' Android dispatcher (HandlerContext, internal): runs blocks on its handler [b]. */
class d_2(@JvmField val b: Handler) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        b.post(block)
    }
}
