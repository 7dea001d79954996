package ads.fullscreen

/** What a full-screen ad load reports to the screen that asked for it. */
interface FullScreenAdListener {
    fun onLoaded()
    fun onLoadFailed()
    fun onLoadUnavailable()
    fun onAlreadyLoading()
}
