package app.imageprocessing

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.exifinterface.media.ExifInterface as h
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Rotates a bitmap to match the EXIF orientation read from uri; a bitmap that needs no rotation is
 * returned as passed in.
 */
class ExifRotator(
    private val context: Context,
    private val uri: Uri,
    private val bitmap: Bitmap,
    private val fragment: SelectPhotoBottomSheet
) {
    suspend fun rotate(): Bitmap {
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            val exifInterface = h(inputStream)
            val orientation = exifInterface.getAttributeInt(h.TAG_ORIENTATION, h.ORIENTATION_NORMAL)

            // EXIF orientation: 6 = 90°, 3 = 180°, 8 = 270°
            val degrees = when (orientation) {
                6 -> 90f
                3 -> 180f
                8 -> 270f
                else -> return bitmap // No rotation needed
            }
            // The rotation runs on Dispatchers.IO; use still closes the stream once this returns.
            return withContext(
                Dispatchers.IO
            ) { rotateBitmap(degrees, bitmap) }
        }
        // The stream could not be opened, so the bitmap is returned unrotated.
        return bitmap
    }
}
