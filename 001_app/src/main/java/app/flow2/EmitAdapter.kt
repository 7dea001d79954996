/*
 * Wraps FlowCollector.emit as a suspend function reference that takes the collector and the value.
 * This lets emit be passed where a two-argument suspend function is expected. A single shared
 * instance is built in the companion.
 */
package app.flow2

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.FlowCollector

/** Reference to [FlowCollector.emit] taking the collector as first argument. */
class EmitAdapter(
    arity: Int, owner: Class<*>, name: String, signature: String, flags: Int,
) : FunctionReferenceImpl(
    arity,
    owner,
    name,
    signature,
    flags
), suspend (FlowCollector<Any?>, Any?) -> Any? {

    companion object {
        @JvmField
        val instance = EmitAdapter(
            3,
            FlowCollector::class.java, "emit",
            "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0
        )
    }

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        collector.emit(value)
    }

}
