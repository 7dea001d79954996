package logging

import android.util.Log
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Severity of an ad-module log line. */
enum class LogLevel { DEBUG, INFO, ERROR }

/** Where an ad-module log line comes from; its name is the log tag. */
enum class LogSource {
    AdValidation, BannerAd, Billing, ConsentForm, FullScreenAd, General, IAR, IAU, NativeAd,
    OpenAppAd, RewardedAd, SplashOpenAd
}

/**
 * Writes one ad-module log line, tagged with the source and prefixed with the level, as
 * AdUtils.validateAdId does inline.
 */
fun writeLog(level: LogLevel, source: LogSource, throwable: Throwable?, message: String) {
    val text = "${level.name}: $message"
    when (level) {
        LogLevel.DEBUG -> Log.d(source.name, text, throwable)
        LogLevel.INFO -> Log.i(source.name, text, throwable)
        LogLevel.ERROR -> Log.e(source.name, text, throwable)
    }
}

/**
 * One log write as a block for launch; callers start it on the IO dispatcher so logging never
 * holds up the caller. The continuation argument is unused.
 */
class AdLogEvent(
    private val level: LogLevel,
    private val source: LogSource,
    private val throwable: Throwable?,
    private val message: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {

    constructor(level: LogLevel, source: LogSource, message: String) : this(level, source, null, message)

    override suspend fun invoke(scope: CoroutineScope) = writeLog(level, source, throwable, message)

    companion object {
        /** Writes the line at once, on the calling thread. */
        @JvmStatic
        fun log(level: LogLevel, source: LogSource, throwable: Throwable?, message: String) =
            writeLog(level, source, throwable, message)
    }
}

/** writeLog without a throwable. */
fun logMessage(level: LogLevel, source: LogSource, message: String) = writeLog(level, source, null, message)

/** writeLog with the source first. */
object LoggerHelper {
    @JvmStatic
    fun log(source: LogSource, level: LogLevel, message: String) = writeLog(level, source, null, message)
}
