// Stand-in for Play Feature Delivery split install (com.google.android.play.core.splitinstall),
// which is not served here: hears the progress of install sessions.
package com.google.android.play.core.splitinstall

fun interface SplitInstallStateUpdatedListener {
    fun onStateUpdate(state: SplitInstallSessionState)
}
