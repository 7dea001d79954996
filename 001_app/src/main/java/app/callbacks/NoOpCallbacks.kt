package app.callbacks

/** A callback that does nothing, for ad events a screen ignores. The kind is unused. */
class NoOpCallback(@Suppress("UNUSED_PARAMETER") kind: Int) : () -> Unit {
    override fun invoke() {}
}

/** A callback that does nothing, for ad events a screen ignores. The kind is unused. */
class DefaultCallback(@Suppress("UNUSED_PARAMETER") kind: Int) : () -> Unit {
    override fun invoke() {}
}

/** A callback that does nothing, for ad events a screen ignores. The kind is unused. */
class AdCallback(@Suppress("UNUSED_PARAMETER") kind: Int) : () -> Unit {
    override fun invoke() {}
}
