/*
 * Exposes the shared EmitAdapter instance as a static field.
 */
package app.flow2

object EmitAdapters {
    @JvmField
    val emitFun: EmitAdapter = EmitAdapter.instance
}
