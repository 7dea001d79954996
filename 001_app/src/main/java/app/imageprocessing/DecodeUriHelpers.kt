package app.imageprocessing

import android.graphics.BitmapFactory
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.tasks.await

/** The decode sample size that keeps both sides of the image within 1024 pixels. */
internal fun computeInSampleSize(options: BitmapFactory.Options): Int {
    var sampleSize = 1
    while (options.outWidth / sampleSize > 1024 || options.outHeight / sampleSize > 1024) sampleSize *= 2
    return sampleSize
}

/** Closes the sheet's loading dialog. */
internal fun dismissDialog(fragment: SelectPhotoBottomSheet) = fragment.dismissDialog()

/** Runs the sheet's face detector on [image] and hands the faces (null on failure) to [onFaces]. */
internal suspend fun processFaces(fragment: SelectPhotoBottomSheet, image: InputImage, onFaces: (Any?) -> Unit) {
    val faces = try {
        fragment.stateFlow.process(image).await()
    } catch (e: Exception) {
        null
    }
    onFaces(faces)
}
