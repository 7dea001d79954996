/*
 * Rotates a bitmap by the given degrees and recycles the source only when createBitmap returned a
 * different object.
 */
package app.drasatro.photo

import android.graphics.Bitmap
import android.graphics.Matrix

fun rotateBitmap(orientation: Float, bitmap: Bitmap): Bitmap {
    val matrix = Matrix().apply { postRotate(orientation) }
    val rotatedBitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    if (rotatedBitmap != bitmap) {
        bitmap.recycle()
    }
    return rotatedBitmap
}
