package galberio

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel

/**
 * The two photos of the last face swap, kept for the activity so the face-swap screen can show
 * them again when its view comes back; the home screen clears them.
 */
class GalbeRioState : ViewModel() {
    /** The first photo (the face). */
    var sourceBitmap: Bitmap? = null

    /** The second photo (the one the face goes onto). */
    var targetBitmap: Bitmap? = null

    var firstBitmap: Bitmap?
        get() = sourceBitmap
        set(value) { sourceBitmap = value }

    var secondBitmap: Bitmap?
        get() = targetBitmap
        set(value) { targetBitmap = value }

    var sourceImage: Bitmap?
        get() = sourceBitmap
        set(value) { sourceBitmap = value }

    var targetImage: Bitmap?
        get() = targetBitmap
        set(value) { targetBitmap = value }
}
