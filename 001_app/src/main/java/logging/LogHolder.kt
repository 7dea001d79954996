package logging

import timber.log.Timber

/**
 * Timber under the names the app's code uses for it: LogHolder.logger, .log and .instance.
 * A tagged call is followed in the callers by the message and the log call through AdsHelper.
 */
object LogHolder {
    @JvmStatic
    val logger: LogHolder get() = this
    @JvmStatic
    val log: LogHolder get() = this
    @JvmStatic
    val instance: LogHolder get() = this

    fun tag(tag: String): Timber.Tree = Timber.tag(tag)

    fun log(vararg args: Any?) = Timber.d(args.joinToString(" "))

    fun logArgs(vararg args: Any?) = Timber.d(args.joinToString(" "))

    fun logDebugArgs(vararg args: Any?) = Timber.d(args.joinToString(" "))

    fun logLine(vararg args: Any?) = Timber.d(args.joinToString(" "))

    fun logError(vararg args: Any?) = Timber.e(args.joinToString(" "))
}

/**
 * The Timber log calls of the app's code, each under the name its caller gives it; every one
 * writes its arguments (or its own name when it has none) at the level the name tells.
 */
object AdsHelper {
    @JvmStatic
    val tree: AdsHelper get() = this

    private fun line(name: String, args: Array<out Any?>) = if (args.isEmpty()) name else args.joinToString(" ")

    fun d(vararg args: Any?) = Timber.d(line("d", args))
    fun debug(vararg args: Any?) = Timber.d(line("debug", args))
    fun log(vararg args: Any?) = Timber.d(line("log", args))
    fun logDebug(vararg args: Any?) = Timber.d(line("logDebug", args))
    fun logEvent(vararg args: Any?) = Timber.i(line("logEvent", args))
    fun error(vararg args: Any?) = Timber.e(line("error", args))
    fun logError(vararg args: Any?) = Timber.e(line("logError", args))
    fun logErrorArgs(vararg args: Any?) = Timber.e(line("logErrorArgs", args))
    fun beginTrace() = Timber.d("beginTrace")
    fun endTrace() = Timber.d("endTrace")
    fun beforeNavigate() = Timber.d("beforeNavigate")
    fun onNavigationSkipped() = Timber.d("onNavigationSkipped")
    fun onNavigationFailed() = Timber.e("onNavigationFailed")
    fun onPremiumExit() = Timber.d("onPremiumExit")
    fun onPremiumClosed() = Timber.d("onPremiumClosed")
    fun onHomeNavigation() = Timber.d("onHomeNavigation")
    fun onScreenOpened() = Timber.d("onScreenOpened")
    fun preloadAds() = Timber.d("preloadAds")
    fun initAds() = Timber.d("initAds")
}
