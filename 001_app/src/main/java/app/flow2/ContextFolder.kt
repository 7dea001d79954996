/*
 * Supplies the operators passed to CoroutineContext.fold, with one operator per index. Each call
 * casts the accumulator and the current element, then returns the new accumulator. Index 0 counts
 * elements, 1 and 2 pick out ThreadContextElement values, 3 applies each ThreadContextElement to a
 * thread-state holder, 5 builds a comma-separated description, and 6 and the remaining indices
 * merge elements into a context. Callers must pair each index with an initial value of the
 * matching type, or the casts throw ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow2

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadStates

/** Fold operations over coroutine context elements, chosen by [index]. */
class ContextFolder(
    @JvmField val index: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(object1: Any?, object2: Any?): Any? {
        return when (index) {
            // Adds one per element, so folding from 0 gives the element count; for example, a Job
            // plus a dispatcher yields 2.
            0 -> ((object1 as Int) + 1)
            1 -> {
                val folder = object2 as CoroutineContext.Element
                // Elements that are not thread-context elements leave the accumulator unchanged.
                if (folder !is ThreadContextElement<*>) return object1

                // Starting from 0, the first ThreadContextElement itself becomes the accumulator.
                // A later one finds a non-Int accumulator, treats it as 1 and returns 2, and
                // further ones keep counting.
                val accumulated = object1 as? Int ?: 1
                if (accumulated == 0) folder else accumulated + 1
            }
            2 -> {
                val acc = object1 as ThreadContextElement<*>?
                val element = object2 as CoroutineContext.Element
                // Once acc is non-null it is kept, so the first ThreadContextElement met wins.
                acc ?: (element as? ThreadContextElement<*>)
            }
            3 -> {
                // The state holder must be non-null; the !! throws otherwise.
                val state = object1!!
                val element = object2 as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    // The element installs its value for the current thread, and the value it
                    // returns is recorded with the element in state.
                    val key = element.updateThreadContext(ThreadStates.context(state))
                    ThreadStates.append(state, element, key)
                }
                state
            }
            4 -> {
                object1 as Boolean
                object2 as Boolean
                Unit
            }
            5 -> {
                val acc = object1 as String
                val element = object2 as CoroutineContext.Element
                // Only the first element is added without a separator, giving text such as "A, B"
                // for two elements.
                if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            6 -> {
                val acc = object1 as CoroutineContext
                val element = object2 as CoroutineContext.Element
                // Removing any element with the same key first makes the new element replace it
                // rather than sit beside it.
                val removed = acc.minusKey(element.key)
                if (removed === EmptyCoroutineContext) {
                    element
                } else {
                    // Keep the interceptor last so it is found quickly
                    val interceptor = removed[ContinuationInterceptor]
                    if (interceptor == null) {
                        CombinedContext(removed, element)
                    } else {
                        // The interceptor is taken out and re-added outermost. For example, left
                        // A, interceptor D and new element B give
                        // CombinedContext(CombinedContext(A, B), D).
                        val left = removed.minusKey(ContinuationInterceptor)
                        if (left === EmptyCoroutineContext) {
                            CombinedContext(element, interceptor)
                        } else {
                            CombinedContext(CombinedContext(left, element), interceptor)
                        }
                    }
                }
            }
            7 -> {
                val flag = object1 as Boolean
                flag
            }
            // Index 8 and every other index both add the element with plus, which also handles
            // replacing elements that share a key.
            8 -> (object1 as CoroutineContext).plus(object2 as CoroutineContext.Element)
            else -> (object1 as CoroutineContext).plus(object2 as CoroutineContext.Element)
        }
    }
}
