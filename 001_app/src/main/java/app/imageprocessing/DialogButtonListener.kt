/*
 * Runs the Allow button of a permission dialog. It picks the host's launcher by mode, stores the
 * payload where that launcher's result handling looks for it, launches the request and closes the
 * dialog. The payload is stored before the launch so it is already in place when the answer
 * arrives; MediaResultCallback, for one, reads SelectPhotoBottomSheet.permissionCallback.
 */
package app.imageprocessing

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import app.imageprocessing.permissions.CameraGrantCallback
import app.permission.PermissionRequestCallback
import app.shimmer.StoragePermissionRequest
import com.brilaro.aifaceswap.ui.home.HomeFragment

/**
 * Mode selects the host and launcher. Modes 0 and 1 use MediaChooserBottomSheet's capture and
 * pick launchers, mode 2 uses SelectPhotoBottomSheet, and any other mode uses HomeFragment. A host
 * or payload of the wrong type for the mode throws ClassCastException.
 */
class DialogButtonListener(val host: Fragment, val payload: Any?, val permissions: Array<String>, val dialog: Dialog, val mode: Int) : (View) -> Unit {
    /**
     * Mode-3 shortcut for HomeFragment; here permissions comes before payload, the reverse of the
     * primary constructor's order.
     */
    constructor(host: HomeFragment, permissions: Array<String>, payload: FragmentContextWrapper, dialog: Dialog)
            : this(host, payload, permissions, dialog, 3)
    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                val sheet = host as MediaChooserBottomSheet
                // A null launcher, as after onDestroyView, returns without launching or dismissing
                // and leaves the dialog open.
                val launcher = sheet.captureLauncher ?: return
                sheet.captureCallback = payload as StoragePermissionRequest
                launcher.launch(permissions)
                dialog.dismiss()
            }
            1 -> {
                val sheet = host as MediaChooserBottomSheet
                val launcher = sheet.pickLauncher ?: return
                sheet.pickCallback = payload as CameraGrantCallback
                launcher.launch(permissions)
                dialog.dismiss()
            }
            2 -> {
                val callback = payload as PermissionRequestCallback
                val sheet = host as SelectPhotoBottomSheet
                sheet.permissionCallback = callback
                sheet.cameraLauncher.launch(permissions)
                if (dialog.isShowing) dialog.dismiss()
            }
            else -> {
                // Only the first permission decides the branch; an empty array throws
                // ArrayIndexOutOfBoundsException.
                val permission = permissions[0]
                val home = host as HomeFragment
                // With a rationale pending, the user is sent to this app's details page in system
                // settings instead of being asked again; otherwise the HomeFragment launcher asks
                // directly.
                if (home.shouldShowRequestPermissionRationale(permission)) {
                    val context: Context = payload as FragmentContextWrapper
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = "package:${context.packageName}".toUri()
                    }
                    context.startActivity(intent)
                } else {
                    home.permissionLauncher.launch(permissions)
                }
                if (dialog.isShowing) dialog.dismiss()
            }
        }
    }
}
