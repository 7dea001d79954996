/*
 * Wraps the coroutines library's createSegment as a two-argument function reference whose invoke
 * creates a new semaphore segment linked to the previous one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.callbacks

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.sync.SemaphoreSegmentRef as SemaphoreSegment

// Function reference that creates the next semaphore segment.
class SegmentFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any Number is accepted for the id and converted to Long; prev may be null, and the
        // segment receives 0 as its third argument.
        val id = (p1 as Number).toLong()
        val prev = p2 as SemaphoreSegment?
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        /**
         * A reusable single instance; the descriptor string names a function taking a long and a
         * segment and returning a segment.
         */
        @JvmField
        val CREATE_SEGMENT = SegmentFactory(
            2,
            Class.forName("kotlinx.coroutines.sync.SemaphoreKt"),
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}
