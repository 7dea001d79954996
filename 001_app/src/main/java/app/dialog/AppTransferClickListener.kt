package app.dialog

import android.view.View
import app.ixbeno.imageproc.ActionClickListener

/**
 * The app-transfer dialog's buttons: kind 0 is Download (opens the new app's store page and closes
 * the app, as the other designs' Download does), any other kind closes the dialog.
 */
class AppTransferClickListener(
    private val dialog: AppTransferDialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> ActionClickListener(dialog, 1).onClick(view)
            else -> dialog.dismiss()
        }
    }
}
