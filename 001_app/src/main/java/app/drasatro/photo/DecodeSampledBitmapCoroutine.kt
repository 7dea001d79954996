/*
 * Decodes an image from a content Uri in two passes: the first reads only its dimensions so a
 * sample size can be chosen, and the second decodes the downsampled pixels, which are then passed
 * to orientation correction.
 */
package app.drasatro.photo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper as HostActivity
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroHomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun decodeSampledBitmap(
    context: HostActivity,
    imageUri: Uri,
    fragment: DrasaTroHomeFragment
): Bitmap? {
    val options = BitmapFactory.Options().apply {
        // This bounds-only pass fills outWidth and outHeight without allocating any pixels.
        inJustDecodeBounds = true
    }
    context.contentResolver.openInputStream(imageUri)?.use { inputStream ->
        BitmapFactory.decodeStream(inputStream, null, options)
    }

    options.inSampleSize = withContext(Dispatchers.IO) {
        computeSampleSize(options)
    }
    options.inJustDecodeBounds = false

    var bitmap: Bitmap? = null
    // The stream is reopened because the first pass has already consumed it.
    context.contentResolver.openInputStream(imageUri)?.use { inputStream ->
        bitmap = BitmapFactory.decodeStream(inputStream, null, options)
    }
    // A failed open or decode returns null before any rotation is attempted.
    val decodedBitmap = bitmap ?: return null

    // Use a coroutine scope to perform image processing
    return withContext(Dispatchers.IO) {
        rotateToExifOrientation(context, imageUri, decodedBitmap, fragment)
    }
}
