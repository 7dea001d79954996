package app.gallery

import android.Manifest
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.support.hasPermissions

/**
 * Runs [onGranted] for [fragment] once the app may read the user's images (READ_MEDIA_IMAGES from
 * API 33, READ_EXTERNAL_STORAGE below), asking the system first when needed; a denial does
 * nothing. Must be made while the fragment is at most created, as it registers its launcher.
 */
class PermissionChecker(private val fragment: Fragment, private val onGranted: (Any?) -> Unit) {
    private val permissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    private val launcher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.isNotEmpty() && result.values.all { it }) onGranted(null)
        }

    /** Runs onGranted when the permission is there; otherwise asks for it. */
    fun check() {
        val context = fragment.context ?: return
        if (hasPermissions(context, permissions)) onGranted(null) else launcher.launch(permissions)
    }
}
