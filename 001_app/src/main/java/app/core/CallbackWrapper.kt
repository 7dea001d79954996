package app.core

/** Hands a banner event on to [callback]; the kind is unused. */
class CallbackWrapper(
    private val callback: () -> Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
