// Stand-in access to kotlinx.coroutines: ThreadState (the state of updateThreadContext) is private
// to ThreadContext.kt (package-private on the JVM), so code outside this package can't name it. These
// functions, in the library's package, read and fill it for the app's copy of the updateState fold
// (app.flow2.ContextFolder, kind 3).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines.internal

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

object ThreadStates {
    /** The context whose thread-context elements [state] saves. */
    @JvmStatic
    fun context(state: Any): CoroutineContext = (state as ThreadState).context

    /** Saves [element] with the [value] it replaced, in the next slot of [state]. */
    @JvmStatic
    fun append(state: Any, element: ThreadContextElement<*>, value: Any?) {
        (state as ThreadState).append(element, value)
    }
}
