// Stand-in for ML Kit face detection (com.google.mlkit.vision.face), which is not served here
// (native code): a plain detector computed from the bitmap. The colour of the top-left pixel is
// taken as the background; a blank (one-colour) image has no face, any other has one face whose
// bounding box covers every pixel that differs from the background.
package com.google.mlkit.vision.face

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable
import kotlin.math.abs

class FaceDetector internal constructor(private val options: FaceDetectorOptions) : Closeable {

    /** Finds the faces in [image]; the listeners of the task run on the main looper. */
    fun process(image: InputImage): Task<List<Face>> =
        try {
            Tasks.forResult(detect(image.uprightBitmap()))
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    override fun close() {}

    private fun detect(bitmap: Bitmap): List<Face> {
        val width = bitmap.width
        val height = bitmap.height
        if (width == 0 || height == 0) return emptyList()
        val background = bitmap.getPixel(0, 0)
        var left = width
        var top = height
        var right = -1
        var bottom = -1
        val row = IntArray(width)
        for (y in 0 until height) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1)
            for (x in 0 until width) {
                if (differs(row[x], background)) {
                    if (x < left) left = x
                    if (x > right) right = x
                    if (y < top) top = y
                    bottom = y
                }
            }
        }
        if (right < 0) return emptyList()
        if (right - left + 1 < options.minFaceSize * width) return emptyList()
        return listOf(Face(Rect(left, top, right + 1, bottom + 1)))
    }

    private fun differs(pixel: Int, background: Int): Boolean =
        abs(Color.red(pixel) - Color.red(background)) > TOLERANCE ||
            abs(Color.green(pixel) - Color.green(background)) > TOLERANCE ||
            abs(Color.blue(pixel) - Color.blue(background)) > TOLERANCE ||
            abs(Color.alpha(pixel) - Color.alpha(background)) > TOLERANCE

    private companion object {
        /** Colour steps within which a pixel still counts as background (JPEG noise). */
        const val TOLERANCE = 16
    }
}
