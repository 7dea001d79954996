/*
 * Wraps Play's in-app update client for one activity. Construction reads the ASK_APP_UPDATE_AGAIN
 * preference. Only when that is true or unset does it create the client, register an
 * AppUpdateStateListener on it and hook the activity lifecycle callbacks. Otherwise the client
 * stays null and later calls do nothing. startUpdateFlow launches Play's flow and sets the shared
 * skip flag, which the listener clears on the next install state, and unregisterListener removes
 * the listener registered here.
 */
package app.zalneren

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.firebase.messaging.LifecycleEventCallbacks
import prefs.SdkPreferences
import utils.ViewAnimator

class InAppUpdateManager(
    val activity: FragmentActivity,
    val iconResId: Int,
    val title: String,
    val body: String
) {

    var appUpdateManager: AppUpdateManager? = null
    var dialog: Dialog? = null
    @SuppressLint("SwitchIntDef")
    private var updateListener: InstallStateUpdatedListener = AppUpdateStateListener(this)
    var updateOptions: AppUpdateInfo? = null


    init {
        val applicationContext: Context? = activity.applicationContext
        if (applicationContext != null) {
            ViewAnimator.initialize(applicationContext)
        }

        // Lazily create the shared preferences holder
        if (SdkPreferences.instance == null) {
            val created = SdkPreferences(21, false)
            created.preferences = activity.getSharedPreferences("AD_SDK_PREFERENCES", 0)
            SdkPreferences.instance = created
        }
        val handler = SdkPreferences.instance
        // This falls back to true when the key is absent or the preferences object is null. It is
        // null only when there is no holder, and then nothing below is set up.
        val shouldShowDialog: Boolean? = if (handler != null) {
            (handler.preferences as SharedPreferences?)?.getBoolean("ASK_APP_UPDATE_AGAIN", true) ?: true
        } else {
            null
        }
        if (shouldShowDialog == true) {
            // Play's factory builds its shared component once per process.
            appUpdateManager = AppUpdateManagerFactory.create(activity.applicationContext ?: activity)

            //REGISTER THE LISTENER HERE
            val manager = appUpdateManager
            if (manager != null) {
                manager.registerListener(updateListener)
            }

            activity.application?.registerActivityLifecycleCallbacks(LifecycleEventCallbacks(ActivityCallback(this, 0)))
        }

    }

    fun startUpdateFlow( updateInfo: AppUpdateInfo?, i:Int ) {
            updateInfo?.let {
                // The flag is set before the null check, so it is set even when no flow starts.
                // For example, if ASK_APP_UPDATE_AGAIN was false, no client exists, and
                // startUpdateFlow(info, 1) sets the flag and returns at once.
                mSkipAppUpdate = true
                if (appUpdateManager == null) {
                    return
                }
                val options = AppUpdateOptions.defaultOptions(i)
                // Play launches the update flow only once per update info, and only when the type
                // is allowed for it
                appUpdateManager!!.startUpdateFlowForResult(updateInfo, activity, options, 493)
            }

    }

    /** Play's update manager, as home's update check names it. */
    val updateClient: AppUpdateManager?
        get() = appUpdateManager

    companion object{
        @JvmField
        var mSkipAppUpdate: Boolean = false

        /** True while the custom update dialog is shown. */
        @JvmField
        var isUpdateDialogShowing: Boolean = false

        @JvmStatic
        fun unregisterListener(updateManager:InAppUpdateManager){
            val appUpdateManager = updateManager.appUpdateManager
            if (appUpdateManager != null) {
                // This passes the same listener object that init registered. With no client, there
                // is nothing to remove and the call does nothing.
                appUpdateManager.unregisterListener(updateManager.updateListener)
            }
        }

    }


}
