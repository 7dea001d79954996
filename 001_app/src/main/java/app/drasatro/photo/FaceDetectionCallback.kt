/*
 * Builds the callback that receives face-detection results for a picked image. It crops each
 * detected face out of the source bitmap and stores it as PNG bytes. If there is exactly one face,
 * it publishes that face to the view model and moves on to the gender screen. Otherwise it shows
 * an error through the adapter, and every branch dismisses the progress indicator first.
 */
package app.drasatro.photo

import android.graphics.Bitmap
import android.net.Uri
import androidx.navigation.fragment.findNavController
import com.google.mlkit.vision.face.Face
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroHomeFragment
import java.io.ByteArrayOutputStream

fun DrasaTroHomeFragment.FaceDetectionCallback(
    fragment: DrasaTroHomeFragment, uri: Uri, bitmap: Bitmap, mode: Int
): (List<Face>?) -> Unit {
    // A null list means detection produced no result, while an empty list means no face was found,
    // and each case shows its own error message.
    return { faceList ->
        val croppedFacesBytes = mutableListOf<ByteArray>()
        val adapter = lazyAdapter

        if (faceList != null) {
            for (face in faceList) {
                val boundingBox = face.boundingBox
                val croppedBitmap = cropBitmap(bitmap, boundingBox)

                val byteArrayOutputStream = ByteArrayOutputStream()
                // PNG is lossless, so the quality value of 100 does not change the output.
                croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
                val croppedFaceBytes = byteArrayOutputStream.toByteArray()
                croppedFacesBytes.add(croppedFaceBytes)
            }

            if (croppedFacesBytes.isNotEmpty()) {
                // Exactly one face is needed to continue, and two or more faces lead to the
                // multiple-faces error.
                if (croppedFacesBytes.size == 1) {
                    // If only one face is detected, handle it accordingly
                    dismissProgress()
                    val selectedImage = viewModel.value.selectedImage
                    // Clear the selection before publishing the new one
                    selectedImage.value = null
                    selectedImage.value =
                        SelectedImage(
                            uri, croppedFacesBytes[0]
                        )
                    // Navigation happens only while the home fragment is still the current
                    // destination, so a result that arrives after the user has moved elsewhere
                    // opens nothing.
                    if (fragment.findNavController().currentDestination?.id == R.id.drasaTroHomeFragment) {
                        fragment.openGenderScreen(uri)
                    }
                } else {
                    // If multiple faces are detected, handle it accordingly
                    dismissProgress()
                    adapter.value?.showError(
                        R.drawable.ic_face_not_clear,
                        fragment.getString(R.string.muli_faces_found),
                        fragment.getString(R.string.for_best_results_please_try_uploading_an_image_with_only_one_face)
                    )
                }
            } else {
                dismissProgress()
                adapter.value?.showError(
                    R.drawable.ic_face_not_found,
                    fragment.getString(R.string.face_not_found),
                    fragment.getString(R.string.please_ensure_there_is_a_clearly_visible_face_in_the_center_of_the_image)
                )
            }
        } else {
            dismissProgress()
            adapter.value?.showError(
                R.drawable.ic_face_not_clear,
                fragment.getString(R.string.faces_not_clear_found),
                fragment.getString(R.string.the_face_in_your_image_is_not_clear_enough_for_our_ai_to_process)
            )
        }
    }
}
