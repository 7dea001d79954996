package gallery

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.ixbeno.imageproc.AgeIntroActionHandler
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeIntroFragment
import java.io.File

/**
 * Picks the age intro screen's photo from the gallery or the camera and hands it on to be cropped
 * (AgeIntroActionHandler kind 0 for a gallery photo, kind 1 for a camera photo). Must be made
 * while the fragment is constructed, as it registers its launchers then.
 */
class GalleryHelper(
    private val fragment: AgeIntroFragment,
    private val onPermissionNeeded: () -> Unit,
) {
    private val galleryLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) AgeIntroActionHandler(fragment, 0).invoke(uri)
        }

    private var cameraUri: Uri? = null

    private val cameraLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
            val uri = cameraUri
            if (saved && uri != null) AgeIntroActionHandler(fragment, 1).invoke(uri)
        }

    /** Opens the gallery; without the permission to read images, asks for it through the callback. */
    fun openImageGallery() {
        val context = fragment.context ?: return
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            galleryLauncher.launch("image/*")
        } else {
            onPermissionNeeded()
        }
    }

    /** Takes a photo with the camera into a file of the app's cache, shared through the FileProvider. */
    fun openCamera() {
        val context = fragment.context ?: return
        val file = File(File(context.cacheDir, "camera").apply { mkdirs() }, "capture_${System.currentTimeMillis()}.jpg")
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
        cameraUri = uri
        cameraLauncher.launch(uri)
    }
}
