/*
 * Handles the two buttons of an update prompt: mode 0 declines and may store a flag so the prompt
 * is not asked again, while any other mode accepts. Both paths report the choice through
 * params.onResult before dismissing the dialog.
 */
package app.dialog2

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import prefs.SdkPreferences

class UpdateDialogClickListener(
    val dialog : UpdateDialog,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                dialog.let {
                    // The flag is written only when a checkbox exists and is ticked; otherwise
                    // declining just reports false.
                    it.checkBoxHolder?.checkBox?.let { checkbox ->
                        if (checkbox.isChecked == true) {
                            // Lazily create the shared preferences holder.
                            if (SdkPreferences.instance == null) {
                                // The shared SdkPreferences holder is created only if unset, bound
                                // to a private preferences file.
                                val handler = SdkPreferences(21, false)
                                handler.prefs = it.hostContext.getSharedPreferences("AD_SDK_PREFERENCES", Context.MODE_PRIVATE)
                                SdkPreferences.instance = handler
                            }
                            (SdkPreferences.instance?.prefs as SharedPreferences?)?.edit()
                                ?.putBoolean("ASK_APP_UPDATE_AGAIN", false)?.apply()
                        }
                    }
                    it.params.onResult(false)
                    it.dismiss()
                }
            }
            else -> {
                dialog.let {
                    it.params.onResult(true)
                    it.dismiss()
                }
            }
        }
    }
}
