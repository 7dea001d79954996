// Stand-in for Play Feature Delivery split install (com.google.android.play.core.splitinstall),
// which is not served here: the install manager, answering as the store does when nothing is
// pending. A module counts as installed when the app is built with it: the store's installed set is
// the app's split names plus the modules fused into the base APK, which the manifest names in the
// application meta-data "com.android.dynamic.apk.fused.modules" (comma-separated).
package com.google.android.play.core.splitinstall

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

interface SplitInstallManager {
    fun getInstalledModules(): Set<String>
    fun registerListener(listener: SplitInstallStateUpdatedListener)
    fun unregisterListener(listener: SplitInstallStateUpdatedListener)
    fun startInstall(request: SplitInstallRequest): Task<Int>
}

/** The stand-in store: nothing is ever pending, so no state updates are ever sent. */
internal class InstalledModulesManager(private val context: Context) : SplitInstallManager {

    private val listeners = LinkedHashSet<SplitInstallStateUpdatedListener>()

    override fun getInstalledModules(): Set<String> {
        val installed = LinkedHashSet<String>()
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        packageInfo.splitNames?.filterTo(installed) { !it.startsWith("config.") }
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        appInfo.metaData?.getString(FUSED_MODULES)?.split(',')
            ?.map { it.trim() }?.filterTo(installed) { it.isNotEmpty() }
        return installed
    }

    override fun registerListener(listener: SplitInstallStateUpdatedListener) {
        listeners.add(listener)
    }

    override fun unregisterListener(listener: SplitInstallStateUpdatedListener) {
        listeners.remove(listener)
    }

    /**
     * Modules already installed need no session: the task gives session id 0. A module the app
     * is not built with cannot be delivered: the task fails with MODULE_UNAVAILABLE.
     */
    override fun startInstall(request: SplitInstallRequest): Task<Int> =
        if (getInstalledModules().containsAll(request.moduleNames)) {
            Tasks.forResult(0)
        } else {
            Tasks.forException(SplitInstallException(SplitInstallErrorCode.MODULE_UNAVAILABLE))
        }

    private companion object {
        const val FUSED_MODULES = "com.android.dynamic.apk.fused.modules"
    }
}
