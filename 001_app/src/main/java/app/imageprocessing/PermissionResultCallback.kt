/*
 * Handles the result of a multiple-permission request launched from a MediaChooserBottomSheet. The
 * result map is reduced to the denied permission names. When none are denied, success is reported
 * through the fragment's listener and the sheet is dismissed. When every denied permission allows
 * no rationale, the user is sent toward settings. Type 0 is the storage flow: it goes through
 * storagePermissionHandler and shows a custom dialog. Any other type goes through
 * permissionHandler and opens app settings directly.
 */
package app.imageprocessing

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialogactions.PermissionDialogActionListener
import app.dialogbinding.PermissionDialogBinding
import androidx.activity.result.ActivityResultCallback
import app.support.openAppSettings
import app.support.setOnClick
import app.support.showSingleToast
import com.brilaro.aifaceswap.R

class PermissionResultCallback(
    private val permissionFragment: MediaChooserBottomSheet,
    private val type: Int
) : ActivityResultCallback<Map<String, Boolean>> {

    /**
     * Keys are permission names and values tell whether each was granted.
     */
    override fun onActivityResult(permissions: Map<String, Boolean>) {

        when (type) {

            0 -> {

                // Keeps only the names mapped to false, so {READ: true, CAMERA: false} gives
                // [CAMERA]. An empty result map also gives an empty list, which the next check
                // treats as all granted.
                val deniedPermissions = permissions.filterNot { (_, isGranted) -> isGranted }.keys.toList()

                /*

                if (shouldShowRequestPermissionRationale) -> User has clicked Deny
                if (!shouldShowRequestPermissionRationale) -> User has clicked Deny and checked Don't ask again.

                */

                if (deniedPermissions.isEmpty()) {

                    // The handler's owner is cast back to MediaChooserBottomSheet, so any other
                    // owner type throws ClassCastException here. A null handler skips the whole
                    // step.
                    permissionFragment.storagePermissionHandler?.let { handler ->

                        val fragment = handler.owner as MediaChooserBottomSheet

                        fragment.listener?.onStoragePermissionsGranted()

                        // dismissAllowingStateLoss lets the sheet close even after its state has
                        // been saved.
                        fragment.dismissAllowingStateLoss()

                    }

                } else if (deniedPermissions.none { permissionFragment.shouldShowRequestPermissionRationale(it) }) {

                    // This branch runs only when some permission was denied and none of the denied
                    // ones allows a rationale. If even one denied permission still allows a
                    // rationale, neither branch runs and nothing is shown.
                    permissionFragment.storagePermissionHandler?.let { handler ->

                        val fragment = handler.owner as MediaChooserBottomSheet

                        // A fragment with no context skips the dialog entirely.
                        fragment.context?.let { context ->

                            val permissionMessage = fragment.getString(R.string.storage_permission_is_required_to_pick_an_image_you_can_manage_this_permission_anytime_in_settings)

                            val dialogBinding = PermissionDialogBinding.inflate(LayoutInflater.from(context))

                            val dialog = Dialog(context)

                            dialog.setContentView(dialogBinding.rootLayout as ConstraintLayout)

                            // Being non-cancelable, the dialog can only be closed through its
                            // action or close button.
                            dialog.setCancelable(false)

                            // The transparent window background lets the layout's own shape show
                            // through.
                            dialog.window?.setBackgroundDrawable(ColorDrawable(0))

                            (dialogBinding.actionButton as RelativeLayout).setOnClick(PermissionDialogActionListener(3, dialog, fragment))

                            (dialogBinding.messageText as TextView).text = permissionMessage

                            (dialogBinding.closeButton as ImageView).setOnClick(PermissionDialogClickListener(dialog, context, 0))

                            // The action button is wired to PermissionDialogActionListener with
                            // code 3. The close button uses PermissionDialogClickListener type 0,
                            // which dismisses and shows a toast.
                            dialog.show()

                        }

                    }

                }

            }

            else -> {

                val deniedPermissions = permissions.filterNot { (_, isGranted) -> isGranted }.keys.toList()

                /*

                if (shouldShowRequestPermissionRationale) -> User has clicked Deny
                if (!shouldShowRequestPermissionRationale) -> User has clicked Deny and checked Don't ask again.

                */

                if (deniedPermissions.isEmpty()) {

                    permissionFragment.permissionHandler?.let { handler ->

                        val fragment = handler.owner as MediaChooserBottomSheet

                        // Any exception from the listener or the dismiss is caught and shown as a
                        // toast instead of ending the callback abruptly.
                        runCatching {

                            fragment.listener?.onPermissionsGranted()

                            fragment.dismissAllowingStateLoss()

                        }.getOrElse {

                            fragment.activity?.showSingleToast(fragment.getString(R.string.something_went_wrong))

                        }

                    }

                } else if (deniedPermissions.none { permissionFragment.shouldShowRequestPermissionRationale(it) }) {

                    // App settings open directly, with no explanatory dialog, and only while the
                    // fragment is attached to an activity.
                    permissionFragment.activity?.openAppSettings()

                }

            }

        }

    }

}
