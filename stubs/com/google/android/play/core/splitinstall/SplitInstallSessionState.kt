// Stand-in for Play Feature Delivery split install (com.google.android.play.core.splitinstall),
// which is not served here: the state of one install session.
package com.google.android.play.core.splitinstall

abstract class SplitInstallSessionState {
    abstract fun sessionId(): Int

    /** One of SplitInstallSessionStatus. */
    abstract fun status(): Int

    abstract fun errorCode(): Int

    abstract fun moduleNames(): List<String>
}
