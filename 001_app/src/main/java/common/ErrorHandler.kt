package common

import logging.AdsHelper

/** Reports a caught error to the log. */
object ErrorHandler {
    @JvmStatic
    fun reportError(vararg args: Any?) = AdsHelper.error(*args)
}
