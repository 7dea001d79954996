/*
 * Reads the EXIF orientation of the image at uri and, for a 90, 180 or 270 degree tag, returns
 * rotateBitmap's result for that angle, run on the IO dispatcher.
 */
package app.imageprocessing

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExifRotator(
    private val context: Context,
    private val uri: Uri,
    private val bitmap: Bitmap,
    private val fragment: SelectPhotoBottomSheet
) {
    suspend fun rotate(): Bitmap {
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            val exifInterface = ExifInterface(inputStream)
            // A missing tag reads as normal and, like the mirrored and transposed orientations,
            // falls to the else branch with no rotation.
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

            // EXIF orientation: 6 = 90°, 3 = 180°, 8 = 270°
            val degrees = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> return bitmap // No rotation needed
            }
            return withContext(
                Dispatchers.IO
            ) { rotateBitmap(degrees, bitmap) }
        }
        // Reached only when the stream can't be opened; the bitmap comes back unrotated.
        return bitmap
    }
}
