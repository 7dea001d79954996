package errors

/** Errors for states the pinning code never expects to reach. */
object Failures {
    /** The error for a collection that still holds an element; names that next element. */
    @JvmStatic
    fun unexpected(iterator: Iterator<*>): Throwable =
        IllegalStateException("unexpected element: ${iterator.next()}")
}
