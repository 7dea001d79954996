/*
 * Provides a two-argument function reference to the coroutines library's createSegment, whose
 * invoke builds a semaphore segment from an id and the previous segment.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.callbacks

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.sync.SemaphoreSegmentRef as SemaphoreSegment

// Function reference that creates the next semaphore segment.
class SegmentCreator(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 may be any Number and is converted to Long; p2 may be null, and the new segment
        // receives 0 as its third argument.
        val id = (p1 as Number).toLong()
        val previous = p2 as SemaphoreSegment?
        return SemaphoreSegment(id, previous, 0)
    }

    companion object {
        /**
         * One shared instance; the signature string is the JVM descriptor of a function that takes
         * a long and a segment and returns a segment.
         */
        @JvmField
        val CREATE_SEGMENT = SegmentCreator(
            2,
            Class.forName("kotlinx.coroutines.sync.SemaphoreKt"),
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}
