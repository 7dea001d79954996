/*
 * Handles a click on a permission dialog's button: every kind dismisses the dialog and then runs
 * the requester's callback. Kind 0 also opens this app's system settings page; kind 1 and any
 * other value do nothing more.
 */
package app.gallery

import app.tasks2.GalleryPermissionRequester

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.fragment.app.Fragment

class PermissionDialogListener(
    val dialog: Dialog,
    val listData: GalleryPermissionRequester,
    val kind: Int
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                (listData.callback as Function0<*>).invoke()
                // Open this app's system settings page
                val intent = Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS"
                )
                // The package name comes from the hosting activity, and requireActivity throws
                // IllegalStateException when the fragment is not attached.
                intent.data = Uri.parse(
                    "package:" + (listData.fragment as Fragment)
                        .requireActivity().packageName
                )
                (listData.fragment as Fragment).startActivity(intent)
            }
            1 -> {
                dialog.dismiss()
                (listData.callback as Function0<*>).invoke()
            }
            else -> {
                dialog.dismiss()
                (listData.callback as Function0<*>).invoke()
            }
        }
    }
}
