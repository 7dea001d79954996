/*
 * Decodes an image from a content Uri in two passes. A bounds-only read gives the fragment's
 * computeSampleSize the image size, and a second read decodes a downsampled bitmap that is then
 * passed to UriBitmapLoader. Any exception, or a stream that cannot be opened for the pixel pass,
 * yields null.
 */
package app.galberio.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

internal suspend fun decodeSampledBitmap(
    context: FragmentContextWrapper,
    imageUri: Uri,
    fragment: GalbeRioFragment,
): Bitmap? {
    try {
        // With inJustDecodeBounds set, decodeStream fills only the out dimensions and allocates no
        // pixels.
        val optionsForBounds = BitmapFactory.Options().apply { this.inJustDecodeBounds = true }
        context.contentResolver.openInputStream(imageUri)?.use { input ->
            BitmapFactory.decodeStream(input, null, optionsForBounds)
        }
        val sampleSize = withContext(Dispatchers.IO) {
            fragment.computeSampleSize(optionsForBounds)
        }
        // The bounds options are reused for the actual decode
        optionsForBounds.inSampleSize = sampleSize
        optionsForBounds.inJustDecodeBounds = false
        // A fresh stream is opened because the bounds pass has already consumed the first one.
        val unrotated = context.contentResolver.openInputStream(imageUri)?.use { input ->
            BitmapFactory.decodeStream(input, null, optionsForBounds)
        } ?: return null
        return withContext(Dispatchers.IO) {
            app.galberio.decode.UriBitmapLoader(context, imageUri, bitmap = unrotated, fragment).load()
        }
    } catch (_: Exception) {
        return null
    }
}
