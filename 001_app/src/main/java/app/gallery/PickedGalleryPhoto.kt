/*
 * Holds an image Uri, which may be null, image bytes and a selection flag; equality, hashing and
 * text all use the bytes' content.
 */
package app.gallery

import android.net.Uri

data class PickedGalleryPhoto(
    val uri: Uri?,
    val byteArray: ByteArray,
    val isSelected: Boolean
) {
    // The image bytes are compared by content, not by array identity
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as PickedGalleryPhoto
        if (isSelected != other.isSelected) {
            return false
        }
        if (uri != other.uri) {
            return false
        }
        if (!byteArray.contentEquals(other.byteArray)) {
            return false
        }
        return true
    }

    /**
     * Hashes the same three fields that equals compares, bytes by content, so equal photos hash
     * equally; a null uri counts as 0.
     */
    override fun hashCode(): Int {
        var result = isSelected.hashCode()
        result = 31 * result + (uri?.hashCode() ?: 0)
        result = 31 * result + byteArray.contentHashCode()
        return result
    }

    /**
     * Prints every byte of the array, so the text grows with the image size.
     */
    override fun toString(): String {
        return "PickedGallaryPhoto(uri=" + uri + ", byteArray=" + byteArray.contentToString() +
            ", isSelected=" + isSelected + ")"
    }
}
