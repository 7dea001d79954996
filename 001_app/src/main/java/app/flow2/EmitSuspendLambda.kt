package app.flow2

import kotlinx.coroutines.flow.FlowCollector

/** Suspending function that emits each value to [collector]. */
class EmitSuspendLambda(
    @JvmField val collector: FlowCollector<Any?>,
) : suspend (Any?) -> Unit {
    /**
     * Every value is forwarded unchanged to the same collector.
     */
    override suspend fun invoke(value: Any?) {
        collector.emit(value)
    }
}
