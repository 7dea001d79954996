/*
 * Runs the pipeline for a picked Uri: decode on IO, a one-second pause, classification through
 * classifyImageTask on Default, then either a warning dialog or face processing. A failed decode
 * and a null classification both dismiss the loading dialog and show the same decode-error dialog.
 * Only an unflagged result builds a FaceDetectionResultHandler with 1 and launches loadFromUCrop
 * in the fragment's coroutineScope, so this function returns without waiting for that work.
 */
package app.galberio.decode

import android.net.Uri
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.mlkit.vision.common.InputImage
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

internal suspend fun loadAndClassifyImage(fragment: GalbeRioFragment, imageUri: Uri) {
    // Returns silently when the fragment currently has no context.
    val context = fragment.context ?: return
    val decodedBitmap = withContext(Dispatchers.IO) {
        decodeSampledBitmap(context as FragmentContextWrapper, imageUri, fragment)
    }

    if (decodedBitmap == null) {
        fragment.dismissLoadingDialog()
        // The context is read again after the suspension, and no dialog is shown if it is now
        // null.
        fragment.context?.let { safeContext ->
            fragment.showResultDialog(
                safeContext,
                fragment.getString(R.string.something_went_wrong),
                fragment.getString(R.string.unable_to_decode_image),
                R.drawable.face_not_clear
            )
        }
        return
    }
    delay(1000)
    val classificationResult = withContext(Dispatchers.Default) {
        classifyImageTask(fragment, decodedBitmap)
    }

    if (classificationResult != null) {
        val (labelName, score) = classificationResult

        // An image is flagged only when the label is NSFW in any letter case and the score is
        // strictly above 0.5. For example, ("nsfw", 0.62) is flagged, while ("NSFW", 0.5) or
        // ("SFW", 0.9) go on to face processing.
        val isNotSafeContent =
            labelName.equals("NSFW", ignoreCase = true) && score.toFloat() > 0.5

        if (isNotSafeContent) {
            fragment.context?.let { safeContext ->
                fragment.showResultDialog(
                    safeContext,
                    fragment.getString(R.string.in_appropriate_content),
                    fragment.getString(R.string.nsfw_detected_description),
                    R.drawable.face_not_clear
                )
            }
        } else {
            val result = FaceDetectionResultHandler(fragment, 1)
            val inputImage = InputImage.fromBitmap(decodedBitmap, 0)
            fragment.coroutineScope.launch {
                fragment.loadFromUCrop(inputImage, result, decodedBitmap)
            }
        }
    } else {
        fragment.dismissLoadingDialog()
        fragment.context?.let { safeContext ->
            fragment.showResultDialog(
                safeContext,
                fragment.getString(R.string.something_went_wrong),
                fragment.getString(R.string.unable_to_decode_image),
                R.drawable.face_not_clear
            )
        }
    }
}
