package x8

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** kotlinx.coroutines' scope and launch, as the ads module's compiled callers name them. */
object B_2 {
    /** CoroutineScope(context). */
    @JvmStatic
    fun b(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** scope.launch(context, block); the mask names the defaulted arguments. */
    @JvmStatic
    fun v(
        scope: CoroutineScope,
        context: CoroutineContext?,
        block: suspend CoroutineScope.() -> Unit,
        @Suppress("UNUSED_PARAMETER") defaultsMask: Int,
    ): Job = scope.launch(context ?: EmptyCoroutineContext, block = block)
}
