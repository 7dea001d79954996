/*
 * Serves several unrelated callbacks from one class, and the `kind` fixed at construction picks
 * which one runs. The choices are a permission dialog's refusal (0), launching a permission
 * request (1), face-detection output for a photo sheet (2), and template clicks from two adapters
 * (3 and any other value). The untyped `source`, `state` and `data` mean something different for
 * each kind, and invoke casts them only when it runs, so a handler built with the wrong objects
 * fails with ClassCastException at call time. For kind 2, each detected face is cropped out of the
 * bitmap; exactly one face becomes a new picked photo, and anything else shows an error.
 */
package app.gallery

import app.tasks2.GalleryPermissionRequester
import app.imageprocessing.SelectPhotoBottomSheet
import app.imageprocessing.ErrorMessageView
import app.dalriro.DalriRoViewModel
import app.ads3.AdHelper
import app.support.showToast
import com.google.mlkit.vision.face.Face
import app.template.adapter.TemplateAdapter
import app.template.adapter.InnerTemplateAdapter
import app.result.PermissionLauncher
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.model.Template

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast


import java.io.ByteArrayOutputStream

import kotlin.jvm.internal.Ref

/**
 * Implementing (Any?) -> Unit lets an instance stand wherever a one-argument lambda is expected;
 * only kind 2 reads the argument.
 */
class FaceDetectionHandler(
    val source: Any?,
    val state: Any?,
    val data: Any?,
    val kind: Int
) : (Any?) -> Unit {
    /**
     * Always sets kind to 1. The parameter order here puts state first and the dialog last, unlike
     * the primary constructor.
     */
    constructor(
        state: GalleryPermissionRequester,
        data: Array<String>,
        source: Dialog
    ) : this(
        source,
        state,
        data,
        1
    ) {
    }

    override fun invoke(it: Any?) {
        when (kind) {
            // Dismisses the dialog and runs the requester's callback before showing the toast, and
            // data must be a Context. The duration 0 is Toast.LENGTH_SHORT.
            0 -> {
                (source as Dialog).dismiss()
                (state as GalleryPermissionRequester).callback.invoke()
                Toast.makeText(
                    (state as GalleryPermissionRequester).fragment.getContext(),
                    (data as Context).getString(R.string.permissions_are_required_for_the_app_to_function),
                    0
                ).show()
            }
            // Launches the request with the permission names held in data, then closes the dialog;
            // the launcher must be a PermissionLauncher or the cast throws.
            1 -> {
                ((state as GalleryPermissionRequester).launcher as PermissionLauncher).launch((data as Array<String?>))
                (source as Dialog).dismiss()
            }
            2 -> {
                // The argument is the detection result. A null list and an empty list lead to
                // different error messages below.
                val list: List<Face>? = it as List<Face>?
                val faceImages = ArrayList<ByteArray>()
                val selectPhotoBottomSheet = source as SelectPhotoBottomSheet
                // This code reads the lazy error view only in the error branches, never on the
                // single-face path.
                val lazyDeferred: Lazy<ErrorMessageView?> = selectPhotoBottomSheet.lazyDeferred
                if (list != null) {
                    // Crop each face with padding, clamped to the bitmap bounds, and encode it as PNG
                    for (face: Face in list) {
                        val boundingBox: android.graphics.Rect = face.getBoundingBox()
                        // Pads 50 pixels on every side, then clamps to the bitmap. Example: a box
                        // at left 30, top 100, 200 wide and 220 high on a 250x400 bitmap gives
                        // left -20 clamped to 0, top 50, width 300 trimmed to 250, and height 320,
                        // which fits since 50+320=370. The result is a 250x320 crop at (0,50).
                        val padding: Int = 50
                        var left: Int = boundingBox.left - padding
                        if (left < 0) {
                            left = 0
                        }
                        val top: Int = boundingBox.top - padding
                        val cropTop: Int = if (top < 0) 0 else top
                        var cropWidth: Int = boundingBox.width() + 2 * padding
                        // data must be the bitmap the faces were found in. A null bitmap throws at
                        // the !! only once a face is processed, so an empty list never touches it.
                        val bitmap: Bitmap? = data as Bitmap?
                        val bitmapWidth: Int = bitmap!!.width
                        if (left + cropWidth > bitmapWidth) {
                            cropWidth = bitmapWidth - left
                        }
                        var cropHeight: Int = boundingBox.height() + 2 * padding
                        val bitmapHeight: Int = bitmap.height
                        if (cropTop + cropHeight > bitmapHeight) {
                            cropHeight = bitmapHeight - cropTop
                        }
                        val faceBitmap: Bitmap =
                            Bitmap.createBitmap(bitmap, left, cropTop, cropWidth, cropHeight)
                        val byteArrayOutputStream = ByteArrayOutputStream()
                        // PNG is lossless, so the quality value 100 is ignored. Every face is
                        // encoded even when several faces lead to an error and the bytes are
                        // dropped.
                        faceBitmap.compress(
                            Bitmap.CompressFormat.PNG,
                            100,
                            byteArrayOutputStream
                        )
                        faceImages.add(byteArrayOutputStream.toByteArray())
                    }
                    // Every outcome first calls onFacesProcessed with the sheet; only what follows
                    // differs.
                    if (!faceImages.isEmpty()) {
                        if (faceImages.size == 1) {
                            SelectPhotoBottomSheet.onFacesProcessed(selectPhotoBottomSheet)
                            val dalriRoViewModel =
                                selectPhotoBottomSheet.viewModel
                            // state must be the source image's Uri or null. The new photo starts
                            // unselected and holds the one face's PNG bytes.
                            val pickedGalleryPhoto = PickedGalleryPhoto(
                                state as Uri?,
                                faceImages[0],
                                false
                            )
                            val mutableLiveData = dalriRoViewModel.pickedPhotos
                            // With no current list, a one-element list is used; otherwise
                            // plus adds the photo to the current list.
                            val currentList = mutableLiveData.value as List<PickedGalleryPhoto?>?
                            mutableLiveData.value = (
                                if (currentList != null) currentList.plus(
                                    pickedGalleryPhoto
                                ) else listOf(pickedGalleryPhoto)
                            )
                        } else {
                            SelectPhotoBottomSheet.onFacesProcessed(selectPhotoBottomSheet)
                            val errorMessageView: ErrorMessageView? = lazyDeferred.value
                            if (errorMessageView != null) {
                                // Several faces: no photo is added, and the sheet asks for a
                                // one-face image. A null error view means nothing is shown.
                                errorMessageView.showError(
                                    R.drawable.ic_face_not_clear,
                                    selectPhotoBottomSheet.getString(R.string.muli_faces_found),
                                    selectPhotoBottomSheet.getString(R.string.for_best_results_please_try_uploading_an_image_with_only_one_face)
                                )
                            }
                        }
                    } else {
                        SelectPhotoBottomSheet.onFacesProcessed(selectPhotoBottomSheet)
                        val errorMessageView: ErrorMessageView? = lazyDeferred.value
                        if (errorMessageView != null) {
                            errorMessageView.showError(
                                R.drawable.ic_face_not_found,
                                selectPhotoBottomSheet.getString(R.string.face_not_found),
                                selectPhotoBottomSheet.getString(R.string.please_ensure_there_is_a_clearly_visible_face_in_the_center_of_the_image)
                            )
                        }
                    }
                } else {
                    // A null result reports an unclear face, while an empty list reports that no
                    // face was found.
                    SelectPhotoBottomSheet.onFacesProcessed(selectPhotoBottomSheet)
                    val errorMessageView: ErrorMessageView? = lazyDeferred.value
                    if (errorMessageView != null) {
                        errorMessageView.showError(
                            R.drawable.ic_face_not_clear,
                            selectPhotoBottomSheet.getString(R.string.faces_not_clear_found),
                            selectPhotoBottomSheet.getString(R.string.the_face_in_your_image_is_not_clear_enough_for_our_ai_to_process)
                        )
                    }
                }
            }
            3 -> {
                // The BooleanRef is a shared mutable flag read at click time. While it is false,
                // the click only shows a wait toast instead of passing the template on.
                if ((source as Ref.BooleanRef).element)
                    (state as TemplateAdapter).onItemClick.invoke(data as Template)
                else
                    showToast(
                        (state as TemplateAdapter).context,
                        (state as TemplateAdapter).context.getString(R.string.please_wait_while_image_is_loading)
                    )
            }
            else -> {
                // Same test as kind 3 with the branches swapped, for InnerTemplateAdapter. Its
                // context is nullable and !! throws when it is null, and the template passed on
                // may be null.
                if (!(source as Ref.BooleanRef).element)
                    showToast(
                        (state as InnerTemplateAdapter).context!!,
                        (state as InnerTemplateAdapter).context!!
                            .getString(R.string.please_wait_while_image_is_loading)
                    )
                else
                    (state as InnerTemplateAdapter).onTemplateClick.invoke(data as Template?)
            }
        }
    }
}
