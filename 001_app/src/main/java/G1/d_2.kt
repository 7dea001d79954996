package G1

import timber.log.Timber

/** The Timber log call after a tag, as the merged callers name it. */
object d_2 {
    @JvmStatic
    fun y(vararg args: Any?) = Timber.d(args.joinToString(" "))
}
