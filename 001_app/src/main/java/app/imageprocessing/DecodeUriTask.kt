/*
 * Decodes the image behind a URI into a downsampled, EXIF-rotated bitmap, screens it with the
 * fragment's classifier, then passes it to face detection. Decoding runs on the IO dispatcher and
 * classification on Default, inside the fragment's lifecycle scope. Any failure or rejection ends
 * with dismissDialog. DecodeUriTask wraps decodeUri as a suspend lambda and does nothing for a
 * null URI.
 */
package app.imageprocessing

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.gallery.FaceDetectionHandler
import com.google.mlkit.vision.common.InputImage
import com.brilaro.aifaceswap.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun decodeUri(fragment: SelectPhotoBottomSheet, uri: Uri) {
    try {
        val context = fragment.context ?: return
        val bitmap = withContext(Dispatchers.IO) {
            // The first pass only reads the dimensions into options without decoding pixels, so
            // computeInSampleSize can size the real decode.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            context.contentResolver.openInputStream(uri)?.use { input ->
                BitmapFactory.decodeStream(input, null, options)
            }
            options.inSampleSize = withContext(Dispatchers.IO) { computeInSampleSize(options) }
            // This must be reset, or the second decode would also return no bitmap.
            options.inJustDecodeBounds = false
            context.contentResolver.openInputStream(uri)
                ?.use { input -> BitmapFactory.decodeStream(input, null, options) }
                ?.let { decoded ->
                    withContext(Dispatchers.IO) {
                        ExifRotator(context, uri, decoded, fragment).rotate()
                    }
                }
        } ?: run {
            // This is reached when a stream cannot be opened or a decode returns null.
            dismissDialog(fragment)
            return
        }

        fragment.lifecycleScope.launch {
            try {
                val nsfwResult = withContext(Dispatchers.Default) {
                    fragment.ntfModelClassifier.classify(bitmap)
                }
                // A null result means the bitmap could not be classified, so an error dialog is
                // shown instead of continuing.
                if (nsfwResult == null) {
                    dismissDialog(fragment)
                    // The context is read again because the fragment may have detached while
                    // classification ran.
                    val context = fragment.context ?: return@launch
                    app.support.ShareUtils.showResponseDialog(
                        context,
                        fragment.getString(R.string.something_went_wrong),
                        fragment.getString(R.string.unable_to_decode_image),
                        R.drawable.face_not_clear
                    )
                    return@launch
                }
                val (label, score) = nsfwResult
                // An image is rejected only when the score is strictly above 0.50. For example, an
                // NSFW score of 0.50 passes, while 0.51 is rejected.
                if (label.equals("NSFW", ignoreCase = true) && score > 0.50f) {
                    dismissDialog(fragment)
                    val context = fragment.context ?: return@launch
                    app.support.ShareUtils.showResponseDialog(
                        context,
                        fragment.getString(R.string.in_appropriate_content),
                        fragment.getString(R.string.nsfw_detected_description),
                        R.drawable.face_not_clear
                    )
                    return@launch
                }
                // The rotation is 0 because ExifRotator has already rotated the bitmap.
                val imagePart = InputImage.fromBitmap(bitmap, 0)
                val faceHandler = FaceDetectionHandler(
                    fragment,
                    uri,
                    bitmap,
                    2
                )
                fragment.scope.launch {
                    processFaces(fragment, imagePart, faceHandler)
                }
            } catch (e: Exception) {
                dismissDialog(fragment)
            }
        }
    } catch (e: Exception) {
        dismissDialog(fragment)
    }
}

/** [decodeUri] as a coroutine body, the form the crop result hands it on in. */
class DecodeUriTask(
    private val fragment: SelectPhotoBottomSheet,
    private val uri: Uri?,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null URI returns at once without dismissing the dialog.
        decodeUri(fragment, uri ?: return)
    }
}
