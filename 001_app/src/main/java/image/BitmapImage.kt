package image

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage

/** Face-detection input for an upright bitmap. */
object BitmapImage {
    fun fromBitmap(bitmap: Bitmap): InputImage = InputImage.fromBitmap(bitmap, 0)
}
