package app.tasks2

import android.Manifest
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.graphics.drawable.toDrawable
import androidx.fragment.app.Fragment
import app.gallery.FaceDetectionHandler
import app.gallery.PermissionDialogListener
import app.support.hasPermissions
import app.support.logDebug
import app.support.setOnClick
import com.brilaro.aifaceswap.R

/**
 * Runs [onGranted] for [fragment] once the app may read the user's images (READ_MEDIA_IMAGES from
 * API 33, READ_EXTERNAL_STORAGE below). Without the permission, [start] first explains it in the
 * permission dialog; Allow asks the system, and a permission denied for good offers the settings
 * page. [callback] runs whenever one of these dialogs is closed without the permission.
 * Must be made while the fragment is at most created, as it registers [launcher].
 */
class GalleryPermissionRequester(
    val fragment: Fragment,
    val callback: () -> Unit,
    private val onGranted: () -> Any?
) {
    private val permissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    /** The dialog shown now, if any. */
    private var dialog: Dialog? = null

    /**
     * Asks the system for the permissions. All granted runs onGranted; denied for good (no
     * rationale left) offers the settings page; any other answer runs callback.
     */
    val launcher: ActivityResultLauncher<Array<String>> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val denied = result.filterValues { granted -> !granted }.keys
            when {
                result.isNotEmpty() && denied.isEmpty() -> onGranted()
                denied.isNotEmpty() && denied.none { fragment.shouldShowRequestPermissionRationale(it) } ->
                    showSettingsDialog()
                else -> callback()
            }
        }

    /**
     * Runs onGranted at once when the permission is there; otherwise shows the permission dialog.
     * [label] names the caller in the debug log.
     */
    fun start(label: String = "") {
        val context = fragment.context ?: return
        logDebug(this, "start $label")
        if (hasPermissions(context, permissions)) {
            onGranted()
            return
        }
        val dialog = newDialog() ?: return
        dialog.findViewById<View>(R.id.btn_allow).setOnClick(FaceDetectionHandler(this, permissions, dialog))
        dialog.findViewById<View>(R.id.btn_decline).setOnClick(FaceDetectionHandler(dialog, this, context, 0))
        dialog.findViewById<View>(R.id.close_ic).setOnClick(PermissionDialogListener(dialog, this, 1))
        dialog.show()
    }

    /** Closes the permission dialog, if shown, as the screen pauses. */
    fun pause() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    /** Closes the permission dialog, if shown, and runs callback as its close button would. */
    fun cancel() {
        val shown = dialog?.isShowing == true
        pause()
        if (shown) callback()
    }

    /** Allow opens the app's settings page; Decline and close just close the dialog. Each runs callback. */
    private fun showSettingsDialog() {
        val dialog = newDialog() ?: return
        dialog.findViewById<View>(R.id.btn_allow).setOnClick(PermissionDialogListener(dialog, this, 0))
        dialog.findViewById<View>(R.id.btn_decline).setOnClick(PermissionDialogListener(dialog, this, 1))
        dialog.findViewById<View>(R.id.close_ic).setOnClick(PermissionDialogListener(dialog, this, 2))
        dialog.show()
    }

    /** A permission_dialog telling why the permission is needed; it closes only through its buttons. */
    private fun newDialog(): Dialog? {
        val context = fragment.context ?: return null
        pause()
        val view = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null)
        view.findViewById<TextView>(R.id.tvMessage).text =
            context.getString(R.string.storage_permission_is_required_to_pick_an_image_you_can_manage_this_permission_anytime_in_settings)
        return Dialog(context).apply {
            setContentView(view)
            setCancelable(false)
            window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            dialog = this
        }
    }
}
