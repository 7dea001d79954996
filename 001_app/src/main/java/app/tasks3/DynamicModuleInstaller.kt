package app.tasks3

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.imageprocessing.CallbackDispatcher
import callbacks.RequestHandler
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionStatus
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Installs the dynamic feature module "mediationFeatures" through Play's split install, and runs
 * [onInstalled] when the install session it started reports the module installed.
 */
class DynamicModuleInstaller(activity: FragmentActivity, val analytics: FirebaseAnalytics) {

    var splitInstallManager: SplitInstallManager? = SplitInstallManagerFactory.create(activity)

    /** Hears the install session's progress while the install runs. */
    var installListener: SplitInstallStateUpdatedListener? = null

    /** Runs once the module is installed. */
    var onInstalled: (() -> Any?)? = null

    /** The started install session (set when Play accepts the request). */
    var sessionId: Int = 0

    /** Starts the install; the session id is kept when Play accepts it, a refusal is logged. */
    fun start() {
        val manager = splitInstallManager ?: return
        val listener = SplitInstallStateUpdatedListener { state ->
            if (state.sessionId() == sessionId && state.status() == SplitInstallSessionStatus.INSTALLED) {
                onInstalled?.invoke()
            }
        }
        installListener = listener
        manager.registerListener(listener)
        val request = SplitInstallRequest.newBuilder().addModule(MODULE).build()
        manager.startInstall(request)
            .addOnSuccessListener(RequestHandler(CallbackDispatcher(this, 9), 24))
            .addOnFailureListener { e ->
                Log.d("DynamicModuleDownloadUtil", "addOnFailureListener:" + e.message)
            }
    }

    /** Runs [onInstalled] when the module is installed by now. */
    fun refresh() {
        if (splitInstallManager?.getInstalledModules()?.contains(MODULE) == true) onInstalled?.invoke()
    }

    private companion object {
        const val MODULE = "mediationFeatures"
    }
}
