/*
 * Turns a face-detection outcome into UI and view-model updates for one of GalbeRioFragment's two
 * image slots. On a single face it dismisses the loading dialog and shows the cropped bitmap in
 * the slot's two image views. It then saves the bitmap to the gallery, passes the saved Uri to the
 * view model and restyles the buttons once both slots hold a Uri. Every other outcome shows a
 * result dialog with its own title and drawable but the same advice text, and leaves the image
 * views unchanged. Both branches follow the same steps and differ only in the views and view-model
 * setters they use.
 */
package app.galberio.decode

import android.graphics.Bitmap
import android.view.View
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import app.listeners.SecondPhotoChoiceListener
import app.support.FaceDetectionStatus
import app.support.saveBitmapToGallery
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment
import java.util.Objects

/**
 * Kind 0 fills the first image (views A and B, placeholders A to C); other kinds fill the second
 * (views C and D, placeholders D to F). status must be a FaceDetectionStatus, and croppedBitmap a Bitmap or null.
 */
class FaceDetectionResultHandler(
    private val fragment: GalbeRioFragment,
    private val kind: Int,
) : (Any?, Any?) -> Unit {

    override fun invoke(status: Any?, croppedBitmap: Any?) {
        // The function type takes Any?, so these casts enforce the contract: a wrong type throws
        // ClassCastException, and a null status makes the cast throw before any UI change.
        status as FaceDetectionStatus
        croppedBitmap as Bitmap?
        when (kind) {
            0 -> when (status) {
                FaceDetectionStatus.SINGLE_FACE -> {
                    // Only the single-face case dismisses the loading dialog here; the other
                    // statuses do not dismiss it in this class.
                    fragment.dismissLoadingDialog()
                    // With a null bitmap the single-face case stops after dismissing the loading
                    // dialog, with no view, gallery or view-model change.
                    croppedBitmap?.let { bitmap ->
                        fragment.binding?.let {
                            it.placeholderA.visibility = View.GONE
                            it.placeholderB.visibility = View.GONE
                            it.placeholderC.visibility = View.GONE
                            it.imageA.setImageBitmap(bitmap)
                            it.imageB.setImageBitmap(bitmap)
                        }

                        // The context is cast to Hilt's FragmentContextWrapper to call
                        // saveBitmapToGallery. A different context type throws ClassCastException,
                        // which the catch below traces, so the views keep the bitmap but the view
                        // model is not updated.
                        try {
                            fragment.context?.let { safeCtx ->
                                val uri = (safeCtx as FragmentContextWrapper).saveBitmapToGallery(bitmap)
                                // A null Uri from the save leaves the view model untouched, even
                                // though the image views already show the bitmap.
                                uri?.let {
                                    fragment.viewModel.onFirstImageSelected(it)
                                    Objects.toString(fragment.viewModel.secondImageUri.value)
                                    SecondPhotoChoiceListener.trace(arrayOf())

                                    // The first Uri has just been stored, so checking only the
                                    // second Uri decides whether both slots are filled. For
                                    // example, with no second image yet, styleButtons is left to
                                    // the second slot's branch, which checks the first Uri.
                                    if (fragment.viewModel.secondImageUri.value != null) {
                                        fragment.styleButtons()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            SecondPhotoChoiceListener.trace(arrayOf(e.message))
                        }
                    }
                }

                // NO_FACE, MULTIPLE_FACES and ERROR share the advice message and differ in title
                // and drawable: no_face_detected with face_not_found, multiple_face_detected with
                // multiple_faces, and something_went_wrong with face_not_clear.
                FaceDetectionStatus.NO_FACE -> {
                    // As with every dialog here, nothing is shown when the fragment has no
                    // context, for example after it is detached.
                    fragment.context?.let {
                        fragment.showResultDialog(
                            it,
                            fragment.getString(R.string.no_face_detected),
                            fragment.getString(R.string.please_ensure_there_is_clearly_visible_face_in_the_center_of_the_image),
                            R.drawable.face_not_found,
                        )
                    }
                }

                FaceDetectionStatus.MULTIPLE_FACES -> {
                    fragment.context?.let {
                        fragment.showResultDialog(
                            it,
                            fragment.getString(R.string.multiple_face_detected),
                            fragment.getString(R.string.please_ensure_there_is_clearly_visible_face_in_the_center_of_the_image),
                            R.drawable.multiple_faces,
                        )
                    }
                }

                FaceDetectionStatus.ERROR -> {
                    fragment.context?.let {
                        fragment.showResultDialog(
                            it,
                            fragment.getString(R.string.something_went_wrong),
                            fragment.getString(R.string.please_ensure_there_is_clearly_visible_face_in_the_center_of_the_image),
                            R.drawable.face_not_clear,
                        )
                    }
                }
            }

            else -> when (status) {
                FaceDetectionStatus.SINGLE_FACE -> {
                    fragment.dismissLoadingDialog()
                    croppedBitmap?.let { bitmap ->
                        fragment.binding?.let {
                            it.placeholderD.visibility = View.GONE
                            it.placeholderE.visibility = View.GONE
                            it.placeholderF.visibility = View.GONE
                            it.imageC.setImageBitmap(bitmap)
                            it.imageD.setImageBitmap(bitmap)
                        }

                        // A failure while saving is only traced, as for the first image.
                        try {
                            fragment.context?.let { safeCtx ->
                                val uri = (safeCtx as FragmentContextWrapper).saveBitmapToGallery(bitmap)
                                uri?.let {
                                    fragment.viewModel.onSecondImageSelected(it)
                                    // This mirrors the first slot's check: the second Uri was just
                                    // stored, so a non-null first Uri means both are set.
                                    if (fragment.viewModel.firstImageUri.value != null) {
                                        fragment.styleButtons()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            SecondPhotoChoiceListener.trace(arrayOf(e.message))
                        }
                    }
                }

                FaceDetectionStatus.NO_FACE -> {
                    fragment.context?.let {
                        fragment.showResultDialog(
                            it,
                            fragment.getString(R.string.no_face_detected),
                            fragment.getString(R.string.please_ensure_there_is_clearly_visible_face_in_the_center_of_the_image),
                            R.drawable.face_not_found,
                        )
                    }
                }

                FaceDetectionStatus.MULTIPLE_FACES -> {
                    fragment.context?.let {
                        fragment.showResultDialog(
                            it,
                            fragment.getString(R.string.multiple_face_detected),
                            fragment.getString(R.string.please_ensure_there_is_clearly_visible_face_in_the_center_of_the_image),
                            R.drawable.multiple_faces,
                        )
                    }
                }

                FaceDetectionStatus.ERROR -> {
                    fragment.context?.let {
                        fragment.showResultDialog(
                            it,
                            fragment.getString(R.string.something_went_wrong),
                            fragment.getString(R.string.please_ensure_there_is_clearly_visible_face_in_the_center_of_the_image),
                            R.drawable.face_not_clear,
                        )
                    }
                }
            }
        }
    }
}
