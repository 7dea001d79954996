package app.picker

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Gets a photo for [fragment]: taken with the camera ([pickPhoto]) or picked from the gallery
 * ([pickFromGallery]); its uri goes to [onPicked]. Must be made before the fragment is created.
 */
class PhotoPickerHelper(private val fragment: Fragment, private val onPicked: (Any?) -> Unit) {
    private val camera = fragment.registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        val context = fragment.context ?: return@registerForActivityResult
        if (bitmap != null) {
            val file = File(context.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            onPicked(Uri.fromFile(file))
        }
    }

    private val gallery = fragment.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) onPicked(uri)
    }

    /** Takes a photo with the camera. */
    fun pickPhoto() = camera.launch(null)

    /** Picks a photo from the gallery. */
    fun pickFromGallery() = gallery.launch("image/*")
}
