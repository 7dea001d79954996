package app.imageprocessing

/** Runs [onComplete] once the interstitial before it is done with. The kind is unused. */
class CompletionCallback(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val onComplete: () -> Unit
) : () -> Unit {
    override fun invoke() = onComplete()
}
