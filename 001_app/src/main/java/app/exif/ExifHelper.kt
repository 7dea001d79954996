package app.exif

import androidx.exifinterface.media.ExifInterface
import java.io.InputStream

/** The EXIF data of an image stream. */
class ExifHelper(stream: InputStream) {
    private val exif = ExifInterface(stream)

    /** The EXIF orientation (ExifInterface.ORIENTATION_*), normal when the image has none. */
    fun getAttributeInt(): Int = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
}
