package app.imageprocessing.permissions

import app.imageprocessing.PermissionRequestFragment
import app.imageprocessing.callbacks.PermissionGrantCallback

/** The chooser sheet's camera permission request. */
class CameraGrantCallback(override val owner: PermissionRequestFragment) : PermissionGrantCallback
