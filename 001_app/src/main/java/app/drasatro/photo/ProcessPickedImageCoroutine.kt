/*
 * Screens a picked bitmap with the classifier and, unless the image is flagged, passes it on to
 * face detection. The classifier result is a label and a confidence. A label of "NSFW" in any
 * letter case with a confidence above 0.5 stops the flow with a dialog, and a null result shows a
 * decode-failure dialog.
 */
package app.drasatro.photo

import android.graphics.Bitmap
import android.net.Uri
import app.support.ShareUtils
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroHomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun DrasaTroHomeFragment.processPickedImage(bitmap: Bitmap, uri: Uri) {
    // Wait one second before classifying the image
    delay(1000)

    // Classification runs on the Default dispatcher, so the caller's thread stays free while it
    // works.
    val result = withContext(Dispatchers.Default) {
        classifyBitmap(bitmap)
    }

    // For example, a confidence of exactly 0.5 is not above the threshold, so that image goes on
    // to face detection.
    result?.let { (label, confidence) ->
        if (label.equals(
                "NSFW",
                ignoreCase = true
            ) && confidence > 0.5
        ) {
            dismissProgress()
            context?.let { context ->
                ShareUtils.showResponseDialog(
                    context,
                    getString(R.string.in_appropriate_content),
                    getString(R.string.nsfw_detected_description),
                    R.drawable.face_not_clear
                )
            }
        } else {
            val inputImage = com.google.mlkit.vision.common.InputImage.fromBitmap(bitmap, 0)
            val faceDetectionCallback = FaceDetectionCallback(
                this@processPickedImage,
                uri, bitmap, 0
            )
            // Detection runs in a separate coroutine, so this function returns before any faces
            // reach the callback.
            coroutineScope.launch {
                detectFaces(
                    bitmapImage = inputImage,
                    onFacesDetected = faceDetectionCallback
                )
            }
        }
    } ?: run {
        // Handle case where classification was unsuccessful
        dismissProgress()
        context?.let { context ->
            ShareUtils.showResponseDialog(
                context,
                getString(R.string.something_went_wrong),
                getString(R.string.unable_to_decode_image),
                R.drawable.face_not_clear
            )
        }
    }
}
