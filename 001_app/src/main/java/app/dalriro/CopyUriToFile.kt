package app.dalriro

import android.content.ContextWrapper
import android.net.Uri
import java.io.File

/** Copies the content at [uri] into the file [fileName] in the cache directory and returns it. */
internal fun copyUriToFile(request: ContextWrapper, fileName: String, uri: Uri): File {
    val file = File(request.cacheDir, fileName)
    request.contentResolver.openInputStream(uri)?.use { input ->
        file.outputStream().use { output -> input.copyTo(output) }
    }
    return file
}
