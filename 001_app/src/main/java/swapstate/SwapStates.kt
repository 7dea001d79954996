package swapstate

import android.graphics.Bitmap
import android.net.Uri

/** No image swap is running. */
object ProcessingIdle

/** An image swap onto the template at [selectedImageUrl] started for the photo at [sourceUri]. */
class ProcessingStarted(val selectedImageUrl: String, val sourceUri: Uri?)

/** The image swap gave [bitmap]. */
class ProcessingResult(val bitmap: Bitmap)

/** The image swap failed; [message] says why. */
class ProcessingError(val message: String)

/** A gender change is being uploaded. */
object UploadLoading

/** The gender change gave [bitmap]. */
class UploadResult(val bitmap: Bitmap)

/** The gender change failed; [message] says why. */
class UploadError(val message: String)

/** The gender-change status with nothing pending; a result that arrives after a reset to it is dropped. */
object GenderChangeAction {
    /** This same empty status. */
    val EMPTY: GenderChangeAction get() = this
}
