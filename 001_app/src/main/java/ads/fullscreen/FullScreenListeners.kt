package ads.fullscreen

/** A full-screen ad listener made of one action per event. */
class FullScreenListeners(
    private val loaded: () -> Unit,
    private val failed: () -> Unit,
    private val unavailable: () -> Unit,
    private val alreadyLoading: () -> Unit,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : FullScreenAdListener {
    override fun onLoaded() = loaded()
    override fun onLoadFailed() = failed()
    override fun onLoadUnavailable() = unavailable()
    override fun onAlreadyLoading() = alreadyLoading()
}
