/*
 * Rotates a bitmap by an angle into a new bitmap and recycles the source whenever a distinct copy
 * was returned.
 */
package app.galberio.decode

import android.graphics.Bitmap
import android.graphics.Matrix

object BitmapRotator {
    @JvmStatic
    fun rotate(degrees: Float, bitmap: Bitmap): Bitmap {
        val actual: Bitmap
        val matrix = Matrix()
        matrix.postRotate(degrees)
        actual = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        if (actual != bitmap) {
            bitmap.recycle()
        }
        return actual
    }


}
