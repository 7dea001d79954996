package app.dialogactions

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import app.support.openAppSettings

/** The permission dialog's action button: closes the dialog and opens this app's settings page. */
class PermissionDialogActionListener(private val kind: Int, private val dialog: Dialog, private val fragment: Fragment) :
    (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
        fragment.activity?.let { openAppSettings(it) }
    }
}
