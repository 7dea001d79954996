package app.imageprocessing.callbacks

import androidx.fragment.app.Fragment

/** A permission request made through the chooser sheet's dialog, by [owner]. */
interface PermissionGrantCallback {
    val owner: Fragment
}
