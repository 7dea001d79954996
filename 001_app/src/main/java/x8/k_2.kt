package x8

/**
 * A suspended coroutine waiting for a delay on an Android dispatcher (TaskRunnable kind 28): [C]
 * resumes it, undispatched, on that dispatcher.
 */
interface k_2 {
    fun C(dispatcher: y8.d_2?)
}
