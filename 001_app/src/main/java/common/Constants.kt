package common

import app.support.ShareUtils

object Constants {
    /** The user label that prefixes analytics event names (old or new user). */
    val eventPrefix: String get() = ShareUtils.oldUserLabel
}
