package permission

import androidx.fragment.app.Fragment

/**
 * The gender home screen's permission helper: holds the screen and what to do once the permission
 * to pick a photo is there.
 */
class PermissionHelper(
    private val fragment: Fragment,
    private val onGranted: () -> Unit,
)
