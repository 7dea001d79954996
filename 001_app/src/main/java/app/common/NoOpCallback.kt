package app.common

/** A banner callback for an event the screen ignores; the kind is unused. */
class NoOpCallback(@Suppress("UNUSED_PARAMETER") kind: Int) : () -> Unit {
    override fun invoke() {}
}
