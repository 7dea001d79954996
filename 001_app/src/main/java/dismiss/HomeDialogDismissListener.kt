package dismiss

/** Home's callback for when the ad before My creations is dismissed; home needs nothing then. */
class HomeDialogDismissListener(@Suppress("UNUSED_PARAMETER") kind: Int) : () -> Unit {
    override fun invoke() {}
}
