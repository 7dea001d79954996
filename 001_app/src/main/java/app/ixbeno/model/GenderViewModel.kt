package app.ixbeno.model

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel

/**
 * The photo picked on the age intro screen, as the age screen reads it: the cropped face, the
 * picked image's Uri and the gender the classifier found ("Male" or "Female").
 */
class GenderViewModel : ViewModel() {
    var originalBitmap: Bitmap? = null

    /** The intro screen stores the face under this name; the age screen reads [originalBitmap]. */
    var bitmap: Bitmap?
        get() = originalBitmap
        set(value) {
            originalBitmap = value
        }

    var imageUri: Uri? = null
    var gender: String? = null
}
