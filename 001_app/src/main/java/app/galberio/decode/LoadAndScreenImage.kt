/*
 * Follows the same decode, pause and screening flow as loadAndClassifyImage, but gets its
 * label-score pair from FaceClassifierCoroutine. In this flow a null classification only dismisses
 * the loading dialog and shows no message. An unflagged image gets a FaceDetectionResultHandler
 * built with 0 before loadFromUCrop is launched in the fragment's coroutineScope.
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

internal suspend fun loadAndScreenImage(fragment: GalbeRioFragment, imageUri: Uri) {
    val context = fragment.context ?: return
    val decodedBitmap = withContext(Dispatchers.IO) {
        decodeSampledBitmap(context as FragmentContextWrapper, imageUri, fragment)
    }

    if (decodedBitmap == null) {
        fragment.dismissLoadingDialog()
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
    // Every successful decode waits a fixed second before classification starts.
    delay(1_000)
    val classificationResult = withContext(Dispatchers.Default) {
        app.galberio.decode.FaceClassifierCoroutine(fragment, decodedBitmap)
    }

    if (classificationResult == null) {
        fragment.dismissLoadingDialog()
        return
    }
    val (labelName, score) = classificationResult
    // Same threshold as the classify flow: label Nsfw with score 0.51 is flagged, and 0.5 is not.
    val isNotSafeContent = labelName.equals("NSFW", ignoreCase = true) && score.toFloat() > 0.5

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
        val result = FaceDetectionResultHandler(fragment, 0)
        val inputImage = InputImage.fromBitmap(decodedBitmap, 0)
        fragment.coroutineScope.launch {
            fragment.loadFromUCrop(inputImage, result, decodedBitmap)
        }
    }
}
