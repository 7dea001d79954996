package app.shimmer

import androidx.fragment.app.Fragment
import app.imageprocessing.callbacks.PermissionGrantCallback

/** The chooser sheet's storage permission request, by [owner]. */
class StoragePermissionRequest(override val owner: Fragment, private val kind: Int) : PermissionGrantCallback
