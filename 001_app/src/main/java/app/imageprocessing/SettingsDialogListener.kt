/*
 * Handles button taps for InternetErrorHost, which reaches SplashFragment through splashRef. Mode
 * 0 lets the splash move on unless it is paused or its open ad has finished, then dismisses. Any
 * other mode sets dialogPending on the splash and opens the system network settings before
 * dismissing.
 */
package app.imageprocessing

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import android.util.Log
import android.view.View
import com.brilaro.aifaceswap.ui.splash.SplashFragment

class SettingsDialogListener(val dialog: InternetErrorHost, val mode: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                val host = dialog
                // A missing reference or fragment skips straight to dismissal.
                val splash = host.splashRef?.fragment as SplashFragment?
                if (splash != null && !splash.paused.get() && !splash.openAdFinished.get()) {
                    splash.proceedToNextScreen(true, false)
                }
                host.dismiss()
            }
            else -> {
                val host = dialog
                val ref = host.splashRef ?: run {
                    host.dismiss()
                    return
                }
                // This cast is to a non-null type, so a reference whose fragment is gone throws
                // here instead of dismissing.
                val splash = ref.fragment as SplashFragment
                splash.dialogPending = true
                splash.context?.let {
                    try {
                        // FLAG_ACTIVITY_NEW_TASK is added to each intent; if no activity handles
                        // wireless settings, the general settings screen is tried, and a failure
                        // there is only logged.
                        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        it.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        try {
                            val fallbackIntent = Intent(Settings.ACTION_SETTINGS)
                            fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            it.startActivity(fallbackIntent)
                        } catch (e: Exception) {
                            Log.e("SettingsLauncher", "Error opening main settings.", e)
                        }
                    }
                }
                host.dismiss()
            }
        }
    }
}
