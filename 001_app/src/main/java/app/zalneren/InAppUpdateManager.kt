package app.zalneren

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import com.google.firebase.messaging.j_2
import prefs.ErrorHandler
import ui.ViewAnimator

/**
 * The listener and lifecycle callback are registered only while ASK_APP_UPDATE_AGAIN is true or
 * unset.
 */
class InAppUpdateManager(
    val activity: FragmentActivity,
    val requestCode: Int,
    val screenName: String,
    val placement: String
) {

    var appUpdateManager: q3.d_2? = null
    var dialog: Dialog? = null
    @SuppressLint("SwitchIntDef")
    private var updateListener: s3.b_2 = AppUpdateStateListener(this)
    var updateOptions: q3.a_2? = null


    init {
        val applicationContext: Context? = activity.applicationContext
        if (applicationContext != null) {
            ViewAnimator.initialize(applicationContext)
        }

        // Lazily create the shared preferences holder
        if (ErrorHandler.instance == null) {
            val created = ErrorHandler(21, false)
            created.preferences = activity.getSharedPreferences("AD_SDK_PREFERENCES", 0)
            ErrorHandler.instance = created
        }
        val handler = ErrorHandler.instance
        // A missing key defaults to true, so setup runs until the preference is written as false.
        val shouldShowDialog: Boolean? = if (handler != null) {
            (handler.preferences as SharedPreferences?)?.getBoolean("ASK_APP_UPDATE_AGAIN", true) ?: true
        } else {
            null
        }
        if (shouldShowDialog == true) {
            // The class-level lock makes concurrent constructions build the shared component only
            // once.
            val component = synchronized(q3.b_2::class.java) {
                if (q3.b_2.a_5 == null) {
                    val context: Context? = activity.applicationContext
                    q3.b_2.a_5 = G1.d_2(V1.f_2(context ?: activity, 2))
                }
                q3.b_2.a_5
            }
            // The cast can give null. Listener registration is then skipped, and startUpdateFlow
            // returns early.
            appUpdateManager = (component.b as r3.c_2).zza_3() as q3.d_2?

            //REGISTER THE LISTENER HERE
            val manager = appUpdateManager
            if (manager != null) {
                val listener = updateListener
                // The manager is locked before the registry, the same order unregisterListener
                // uses, so the two cannot deadlock each other.
                synchronized(manager) {
                    val registry = manager.b
                    synchronized(registry) {
                        registry.a.g("registerListener")
                        if (listener == null) {
                            throw NullPointerException("Registered Play Core listener should not be null.")
                        }
                        registry.d.add(listener)
                        registry.a()
                    }
                }
            }

            activity.application?.registerActivityLifecycleCallbacks(j_2(ActivityCallback(this, 0)))
        }

    }

    /**
     * mSkipAppUpdate is set before the manager check, so it stays true even when no flow starts,
     * until the next state callback clears it.
     */
    fun startUpdateFlow( updateInfo: q3.a_2?, i:Int ) {
            updateInfo?.let {
                mSkipAppUpdate = true
                if (appUpdateManager == null) {
                    return
                }
                val options = q3.k_2.a(i)
                // Launch the update flow only once per update info
                if (updateInfo.a(options) != null && !updateInfo.d) {
                    updateInfo.d = true
                    activity.startIntentSenderForResult(
                        updateInfo.a(options).intentSender,
                        493,
                        null,
                        0,
                        0,
                        0,
                        null
                    )
                }
            }

    }

    companion object{
        @JvmField
        var mSkipAppUpdate: Boolean = false

        @JvmStatic
        fun unregisterListener(updateManager:InAppUpdateManager){
            val appUpdateManager = updateManager.appUpdateManager
            if (appUpdateManager != null) {
                val listener = updateManager.updateListener
                synchronized(appUpdateManager) {
                    val registry = appUpdateManager.b
                    synchronized(registry) {
                        registry.a.g("unregisterListener")
                        if (listener == null) {
                            throw NullPointerException("Unregistered Play Core listener should not be null.")
                        }
                        registry.d.remove(listener)
                        registry.a()
                    }
                }
            }
        }

    }


}
