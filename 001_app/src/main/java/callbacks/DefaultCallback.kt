package callbacks

/** A no-op action for the ad events a caller doesn't handle (kind 9). */
class DefaultCallback(private val kind: Int) : () -> Unit {
    override fun invoke() {}
}
