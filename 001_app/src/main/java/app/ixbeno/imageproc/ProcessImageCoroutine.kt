/*
 * Checks a picked image for the age intro fragment as a suspending block over a scope. It decodes
 * the resized image on the IO dispatcher with downsampling and EXIF rotation, waits one second,
 * then classifies the bitmap on the Default dispatcher. A label containing NSFW scored above 0.5
 * shows a warning dialog and stops, and a null classification shows a decode-failure dialog.
 * Otherwise ML Kit fast face detection runs on the bitmap, with success routed through
 * DispatchCallback and failure to FaceDetectionCallback, both holding the bitmap.
 */
package app.ixbeno.imageproc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import app.options.ClientOptions
import app.exif.ExifReader
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetectorOptions
import app.listeners.RequestHandler
import screen.ScreenState
import app.ui.callbacks.DispatchCallback
import ads.util.AdUtils
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeIntroFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ProcessImageCoroutine(
    private val fragment: AgeIntroFragment,
    private val resizedImageUri: Uri,
    private val croppedImageUri: Uri
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing is decoded if the fragment has no context.
        val context = fragment.context ?: return
        val bitmap = withContext(Dispatchers.IO) {
            decodeBitmap(context, resizedImageUri)
        }
        // The shared screen and ad flags are set after this delay even when decoding failed.
        delay(1000L)
        ScreenState.sourceScreen = "age intro"
        AdUtils.adsEnabled = true
        // A failed decode only dismisses the dialog, with no error dialog.
        if (bitmap == null) {
            fragment.dismissDialog()
            return
        }
        // Content classification result: label and score
        val result = withContext(Dispatchers.Default) {
            modelClassification(fragment, bitmap)
        }
        if (result != null) {
            val label = result.first
            val score = result.second.toFloat()

            // The comparison is strict, so a score of exactly 0.5 goes on to face detection.
            if (label.contains("NSFW", ignoreCase = true) && score > 0.5) {
                val context2 = fragment.context
                if (context2 != null) {
                    fragment.showResultDialog(context2, fragment.getString(R.string.in_appropriate_content), fragment.getString(R.string.nsfw_detected_description), R.drawable.face_not_clear)
                    return
                }
                // If the context is gone by now, the image is rejected with no dialog.
                return
            }
            val faceDetectionCallback = FaceDetectionCallback(fragment, bitmap, croppedImageUri)
            val inputImage = InputImage.fromBitmap(bitmap)
            val task = com.google.mlkit.vision.face.FaceDetection.getClient(ClientOptions(FaceDetectorOptions.PERFORMANCE_MODE_FAST, FaceDetectorOptions.LANDMARK_MODE_NONE)).process(inputImage)
            val dispatchCallback = DispatchCallback(fragment, bitmap, faceDetectionCallback)
            task.addOnSuccessListener(RequestHandler(dispatchCallback, 2))
                .addOnFailureListener(RequestHandler(faceDetectionCallback, 3))
        } else {
            val context3 = fragment.context
            if (context3 != null) {
                fragment.showResultDialog(context3, fragment.getString(R.string.something_went_wrong), fragment.getString(R.string.unable_to_decode_image), R.drawable.face_not_clear)
            }
        }
    }
}

// Decodes the image downsampled, then applies its EXIF orientation
private suspend fun decodeBitmap(context: Context, uri: Uri): Bitmap? {
    val options = BitmapFactory.Options()
    // This pass reads only the dimensions, allocating no pixels, so the sample size can be
    // computed from them.
    options.inJustDecodeBounds = true
    context.contentResolver.openInputStream(uri)?.use { stream ->
        BitmapFactory.decodeStream(stream, null, options)
    }
    options.inSampleSize = withContext(Dispatchers.IO) {
        calculateSampleSize(options)
    }
    options.inJustDecodeBounds = false
    // The stream is reopened because the first pass consumed it; a missing stream or failed decode
    // returns null.
    val bitmap = context.contentResolver.openInputStream(uri)?.use { stream ->
        val decoded = BitmapFactory.decodeStream(stream, null, options)
        stream.close()
        decoded
    } ?: return null
    return withContext(Dispatchers.IO) {
        applyExifRotation(context, uri, bitmap)
    }
}

private suspend fun applyExifRotation(context: Context, uri: Uri, bitmap: Bitmap): Bitmap {
    // A separate stream is read for the EXIF tag; if it cannot be opened, the bitmap comes back
    // unrotated.
    val stream = context.contentResolver.openInputStream(uri) ?: return bitmap
    // Any orientation other than these three rotations, mirrored ones included, leaves the bitmap
    // as it is.
    return stream.use {
        // EXIF orientation 3, 6 and 8 mean rotated by 180, 90 and 270 degrees
        when (ExifReader(it).readOrientation()) {
            ExifInterface.ORIENTATION_ROTATE_180 -> withContext(Dispatchers.IO) { rotateBitmap(180.0f, bitmap) }
            ExifInterface.ORIENTATION_ROTATE_90 -> withContext(Dispatchers.IO) { rotateBitmap(90.0f, bitmap) }
            ExifInterface.ORIENTATION_ROTATE_270 -> withContext(Dispatchers.IO) { rotateBitmap(270.0f, bitmap) }
            else -> bitmap
        }
    }
}

private fun rotateBitmap(degrees: Float, bitmap: Bitmap): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(degrees)
    // A 90 or 270 degree turn swaps the sides, so a 4000x3000 bitmap becomes 3000x4000; filtering
    // smooths the resampled pixels.
    val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    // The source is recycled only when a new bitmap was returned, so the result itself is never
    // recycled here.
    if (rotated != bitmap) {
        bitmap.recycle()
    }
    return rotated
}
