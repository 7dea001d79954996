// Stand-in for uCrop (com.yalantis.ucrop), which is not served here: the crop screen. With no user
// to drag the frame, it crops at once: it decodes the source image, turns it upright by its EXIF
// orientation, cuts the centred largest region of the requested ratio (the whole image when no
// ratio is asked), scales it down to the maximum size if one is asked, writes it as JPEG to the
// destination URI and finishes with RESULT_OK and that URI, or with UCrop.RESULT_ERROR and the
// error.
package com.yalantis.ucrop

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.math.min
import kotlin.math.roundToInt

class UCropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            @Suppress("DEPRECATION")
            val source: Uri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI) ?: throw IOException("No input URI")
            @Suppress("DEPRECATION")
            val destination: Uri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI) ?: throw IOException("No output URI")
            val cropped = fitMaxSize(cropToRatio(upright(decode(source), source)))
            openOutput(destination).use { cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
            setResult(
                RESULT_OK,
                Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, cropped.width)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, cropped.height)
            )
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }

    /** A file URI is written as a file; any other through the content resolver. */
    private fun openOutput(destination: Uri): OutputStream =
        if (destination.scheme == ContentResolver.SCHEME_FILE) FileOutputStream(destination.path!!)
        else contentResolver.openOutputStream(destination) ?: throw IOException("Cannot write $destination")

    private fun decode(source: Uri): Bitmap =
        (contentResolver.openInputStream(source) ?: throw IOException("Cannot read $source")).use {
            BitmapFactory.decodeStream(it)
        } ?: throw IOException("Cannot decode $source")

    private fun upright(bitmap: Bitmap, source: Uri): Bitmap {
        val orientation = contentResolver.openInputStream(source)?.use {
            ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } ?: ExifInterface.ORIENTATION_NORMAL
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
    }

    private fun cropToRatio(bitmap: Bitmap): Bitmap {
        val x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
        val y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
        if (x <= 0f || y <= 0f) return bitmap
        val ratio = x / y
        var width = bitmap.width
        var height = (width / ratio).roundToInt()
        if (height > bitmap.height) {
            height = bitmap.height
            width = (height * ratio).roundToInt().coerceAtMost(bitmap.width)
        }
        return Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
    }

    private fun fitMaxSize(bitmap: Bitmap): Bitmap {
        val maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0)
        val maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0)
        if (maxWidth <= 0 || maxHeight <= 0) return bitmap
        val scale = min(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        if (scale >= 1f) return bitmap
        return Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * scale).roundToInt().coerceAtLeast(1), (bitmap.height * scale).roundToInt().coerceAtLeast(1), true
        )
    }

    private companion object {
        const val JPEG_QUALITY = 90
    }
}
