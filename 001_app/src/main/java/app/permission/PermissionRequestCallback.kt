package app.permission

import androidx.fragment.app.Fragment
import app.callback.PermissionListener

/** The photo sheet's camera permission request, by [fragment]. */
class PermissionRequestCallback(val fragment: Fragment) : PermissionListener
