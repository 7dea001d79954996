package app.imageprocessing.permissions

import app.imageprocessing.MediaChooserBottomSheet
import app.imageprocessing.callbacks.PermissionGrantCallback

/** The chooser sheet's camera permission request. */
class CameraGrantCallback(override val owner: MediaChooserBottomSheet) : PermissionGrantCallback
