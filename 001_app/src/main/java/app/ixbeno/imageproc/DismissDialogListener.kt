/*
 * Dismisses the given AlertDialog on click; every index takes the same action, so index has no
 * effect.
 */
package app.ixbeno.imageproc

import android.app.AlertDialog
import android.view.View

class DismissDialogListener(
    private val dialog: AlertDialog,
    private val index: Int
) : (View) -> Unit {
    override fun invoke(p1: View) {
        when (index) {
            0 -> dialog.dismiss()
            1 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
