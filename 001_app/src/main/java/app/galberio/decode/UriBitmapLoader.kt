/*
 * Returns a bitmap turned upright using the EXIF orientation read from its uri. The 90, 180 and
 * 270 cases rotate through BitmapRotator on the IO dispatcher, and any other value returns the
 * given bitmap unchanged.
 */
package app.galberio.decode

import android.graphics.Bitmap
import android.net.Uri
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import androidx.exifinterface.media.ExifInterface
import app.exif.ExifReader
import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UriBitmapLoader(private val context: FragmentContextWrapper, private val uri: Uri, private val bitmap: Bitmap, private val fragment: GalbeRioFragment) {
    suspend fun load(): Bitmap {
        var realBitmap = bitmap
        // A null stream skips the whole block, and exceptions from opening or reading reach the
        // caller.
        val inputStream = context.contentResolver.openInputStream(uri)

        inputStream?.use {
            val orientation =  ExifReader(it).readOrientation()
            // EXIF orientation values: 6 = rotate 90, 3 = rotate 180, 8 = rotate 270
            val rotateBy: Float = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> return realBitmap
            }
            // BitmapRotator recycles the passed bitmap when it makes a new one, so after a
            // rotation callers must use only the returned bitmap.
            realBitmap = rotate(rotateBy)
        }
        return realBitmap
    }

    private suspend fun rotate(rotateBy: Float): Bitmap {
        return withContext(Dispatchers.IO) {
            BitmapRotator.rotate(rotateBy, bitmap)
        }
    }
}
