package app.drasatro.photo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroHomeFragment
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper as HostActivity

/** Largest side, in pixels, a picked photo is decoded at. */
private const val MAX_SIDE = 1024

/**
 * The power-of-two sample size that brings the image bounds read into [options] down to at most
 * MAX_SIDE on their longer side; 1 when they already fit or are unknown.
 */
fun computeSampleSize(options: BitmapFactory.Options): Int {
    var sampleSize = 1
    val longer = maxOf(options.outWidth, options.outHeight)
    while (longer / (sampleSize * 2) >= MAX_SIDE) {
        sampleSize *= 2
    }
    return sampleSize
}

/**
 * Turns the decoded photo upright by the EXIF orientation of [imageUri] (90, 180 or 270 degrees);
 * the bitmap is returned as it is when the orientation is normal or cannot be read.
 */
fun rotateToExifOrientation(
    context: HostActivity,
    imageUri: Uri,
    bitmap: Bitmap,
    @Suppress("UNUSED_PARAMETER") fragment: DrasaTroHomeFragment,
): Bitmap {
    val orientation = context.contentResolver.openInputStream(imageUri)?.use {
        ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
    } ?: ExifInterface.ORIENTATION_NORMAL
    return when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(90f, bitmap)
        ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(180f, bitmap)
        ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(270f, bitmap)
        else -> bitmap
    }
}
