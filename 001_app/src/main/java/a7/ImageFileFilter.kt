package a7

import java.io.File
import java.io.FileFilter

/** Accepts the image files of the creations folder (JPEG, PNG and WebP). */
class ImageFileFilter : FileFilter {
    override fun accept(file: File): Boolean =
        file.isFile && file.extension.lowercase() in IMAGE_EXTENSIONS

    private companion object {
        val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp")
    }
}
