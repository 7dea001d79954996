// Stand-in for ML Kit vision (com.google.mlkit.vision.common), which is not served here (native
// code): an image to run a detector on, made from a bitmap.
package com.google.mlkit.vision.common

import android.graphics.Bitmap
import android.graphics.Matrix
import java.nio.ByteBuffer

/** A bitmap and the clockwise rotation that makes it upright. */
class InputImage private constructor(val bitmap: Bitmap, val rotationDegrees: Int) {

    /** How the pixels are held: always IMAGE_FORMAT_BITMAP here. */
    val format: Int get() = IMAGE_FORMAT_BITMAP

    val width: Int get() = bitmap.width

    val height: Int get() = bitmap.height

    /** The pixels of a byte-buffer image; a bitmap image has none. */
    val byteBuffer: ByteBuffer? get() = null

    /** The planes of a camera image; a bitmap image has none. */
    val planes: Array<android.media.Image.Plane>? get() = null

    /** The image turned upright, as detectors see it. */
    internal fun uprightBitmap(): Bitmap =
        if (rotationDegrees % 360 == 0) bitmap
        else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(rotationDegrees.toFloat()) }, false)

    companion object {
        const val IMAGE_FORMAT_BITMAP = -1

        @JvmStatic
        @JvmOverloads
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int = 0): InputImage = InputImage(bitmap, rotationDegrees)
    }
}
