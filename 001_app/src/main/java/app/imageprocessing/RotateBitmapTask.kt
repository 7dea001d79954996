package app.imageprocessing

import android.graphics.Bitmap
import android.graphics.Matrix

fun rotateBitmap(degrees: Float, bitmap: Bitmap): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(degrees)
    // createBitmap can return the source itself, so it is recycled only when the result differs.
    val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    // The source is no longer needed once a new bitmap was created
    if (result != bitmap) {
        bitmap.recycle()
    }
    return result
}
