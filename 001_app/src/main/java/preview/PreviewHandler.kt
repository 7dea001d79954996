package preview

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Takes one photo with the camera for [fragment], keeps it in the cache directory and hands its
 * uri to [onCaptured]. Must be made before the fragment is created (a property initializer).
 */
class PreviewHandler(private val fragment: Fragment, private val onCaptured: (Uri) -> Unit) {
    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        val context = fragment.context ?: return@registerForActivityResult
        if (bitmap != null) {
            val file = File(context.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
            file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, it) }
            onCaptured(Uri.fromFile(file))
        }
    }

    /** Opens the camera. */
    fun launch() = launcher.launch(null)
}
