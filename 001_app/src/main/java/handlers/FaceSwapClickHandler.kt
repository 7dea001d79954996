package handlers

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * Picks one image from the gallery for [fragment] and hands its uri to [onPicked]. Must be made
 * before the fragment is created (a property initializer), as result launchers require.
 */
class FaceSwapClickHandler(fragment: Fragment, private val onPicked: (Uri) -> Unit) {
    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) onPicked(uri)
    }

    /** Opens the gallery. */
    fun launch() = launcher.launch("image/*")
}
