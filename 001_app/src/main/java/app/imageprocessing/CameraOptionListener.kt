/*
 * Handles taps on the two options of MediaChooserBottomSheet: mode 0 is the camera option and any
 * other mode is the gallery option. Each path checks the sheet's permission list with
 * hasPermissions. When it passes, the path tells the sheet's actionListener and dismisses the
 * sheet; otherwise it opens a permission dialog whose Allow button hands the request to
 * DialogButtonListener. The camera path reuses the sheet's showPermissionDialog, while the gallery
 * path builds its own dialog from permission_dialog so it can pass a StoragePermissionRequest and
 * DialogButtonListener mode 0.
 */
package app.imageprocessing

import android.app.Dialog
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toDrawable
import app.imageprocessing.permissions.CameraGrantCallback
import app.shimmer.StoragePermissionRequest
import app.support.hasPermissions
import app.support.setOnClick as setOnThrottledClick
import app.support.showSingleToast
import com.brilaro.aifaceswap.R

class CameraOptionListener(val fragment: MediaChooserBottomSheet, val mode: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            // Camera option. Any exception thrown here, including from the permission dialog, is
            // caught and reported with the generic error toast instead of escaping the click.
            0 -> {
                val sheet = fragment
                try {
                    val context = sheet.context

                    // A detached sheet has no context, so it counts as having no camera and takes
                    // the no-camera branch rather than reaching a permission prompt.
                    val hasCamera = context != null &&
                        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

                    if (!hasCamera) {
                        sheet.activity?.showSingleToast(sheet.getString(R.string.no_camera_available_on_your_device))
                        return
                    }

                    val permissionContext = sheet.context ?: return
                    // When granted, the listener hears onCameraSelected and the sheet closes;
                    // dismissAllowingStateLoss lets this run even after the host has saved its
                    // state.
                    if (hasPermissions(permissionContext, sheet.cameraPermissions)) {
                        sheet.actionListener?.onCameraSelected()
                        sheet.dismissAllowingStateLoss()
                    } else {
                        val dialogContext = sheet.context ?: return
                        sheet.showPermissionDialog(dialogContext, sheet.cameraPermissions, CameraGrantCallback(sheet))
                    }
                } catch (e: Exception) {
                    sheet.activity?.showSingleToast(sheet.getString(R.string.something_went_wrong))
                    e.printStackTrace()
                }
            }
            else -> {
                val sheet = fragment
                val context = sheet.context ?: return
                val permissions = sheet.storagePermissions

                if (hasPermissions(context, permissions)) {
                    sheet.actionListener?.onGallerySelected()
                    sheet.dismissAllowingStateLoss()
                } else {
                    val dialogContext = sheet.context ?: return
                    // Mode 2 of StoragePermissionRequest is the callback that DialogButtonListener
                    // mode 0 stores as the sheet's captureCallback when Allow is tapped.
                    val callback = StoragePermissionRequest(sheet, 2)
                    val root = LayoutInflater.from(dialogContext).inflate(R.layout.permission_dialog, null, false)
                    // Every view of the layout must be present, otherwise the id of the missing one is reported
                    var id = R.id.btn_allow
                    val allow = root.findViewById<RelativeLayout>(id)
                    if (allow != null) {
                        id = R.id.btn_decline
                        val decline = root.findViewById<RelativeLayout>(id)
                        if (decline != null) {
                            id = R.id.close_ic
                            val close = root.findViewById<ImageView>(id)
                            if (close != null) {
                                id = R.id.linearLayout4
                                if (root.findViewById<LinearLayout>(id) != null) {
                                    id = R.id.main_ic
                                    if (root.findViewById<ImageView>(id) != null) {
                                        id = R.id.tvMessage
                                        if (root.findViewById<TextView>(id) != null) {
                                            id = R.id.tvTitle
                                            if (root.findViewById<TextView>(id) != null) {
                                                // Not cancelable, so back and outside taps are
                                                // ignored and only the wired views react; color 0
                                                // makes the window background transparent.
                                                val dialog = Dialog(dialogContext).apply {
                                                    setContentView(root as ConstraintLayout)
                                                    setCancelable(false)
                                                    window?.setBackgroundDrawable(0.toDrawable())
                                                }
                                                // Allow uses DialogButtonListener mode 0, which
                                                // launches the sheet's captureLauncher with the
                                                // storage permissions; decline and close get
                                                // DialogDismissClickListener modes 1 and 2.
                                                allow.setOnThrottledClick(DialogButtonListener(sheet, callback, permissions, dialog, 0))
                                                decline.setOnThrottledClick(DialogDismissClickListener(dialog, 1))
                                                close.setOnThrottledClick(DialogDismissClickListener(dialog, 2))
                                                dialog.show()
                                                // Returning here skips the throw below, which is
                                                // reached only when one of the seven lookups failed.
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    val resourceName = root.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
            }
        }
    }

}
