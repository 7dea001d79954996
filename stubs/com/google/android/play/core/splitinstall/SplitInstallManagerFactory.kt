// Stand-in for Play Feature Delivery split install (com.google.android.play.core.splitinstall),
// which is not served here: makes the install manager.
package com.google.android.play.core.splitinstall

import android.content.Context

object SplitInstallManagerFactory {
    @JvmStatic
    fun create(context: Context): SplitInstallManager = InstalledModulesManager(context.applicationContext ?: context)
}
