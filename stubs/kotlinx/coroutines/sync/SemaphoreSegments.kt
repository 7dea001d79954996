// Stand-in access to kotlinx.coroutines: SemaphoreSegment is private to Semaphore.kt (package-private
// on the JVM), so code outside this package can neither name it nor make one. This function, in the
// library's package, makes the segment for the app's copies of createSegment
// (app.ui.callbacks.SegmentCreator / SegmentFactory), typed by its public base class.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")

package kotlinx.coroutines.sync

import kotlinx.coroutines.internal.Segment

/** A semaphore segment, as code outside this package may hold it. */
typealias SemaphoreSegmentRef = Segment<*>

/** A new semaphore segment [id] after [prev], as the library's createSegment makes it. */
fun SemaphoreSegmentRef(id: Long, prev: SemaphoreSegmentRef?, pointers: Int): SemaphoreSegmentRef =
    SemaphoreSegment(id, prev as SemaphoreSegment?, pointers)
