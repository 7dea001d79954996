package app.exif

import androidx.exifinterface.media.ExifInterface
import java.io.InputStream

/** Reads the EXIF data of an image stream. */
class ExifReader(stream: InputStream) {
    private val exif = ExifInterface(stream)

    /** The EXIF orientation tag, ExifInterface.ORIENTATION_NORMAL (1) when absent. */
    fun readOrientation(): Int =
        exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
}
