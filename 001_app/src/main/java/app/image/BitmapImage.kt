package app.image

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage

/** Face-detection input for an upright bitmap. */
object BitmapImage {
    fun of(bitmap: Bitmap): InputImage = InputImage.fromBitmap(bitmap, 0)
}
