package l5

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage

/** R8-merged statics of ML Kit vision, under the name the gender home screen's code uses. */
object a_2 {
    /** InputImage.fromBitmap with no rotation. */
    @JvmStatic
    fun a(bitmap: Bitmap): InputImage = InputImage.fromBitmap(bitmap, 0)
}
