package app.dalriro

import android.content.ContextWrapper
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Writes data to a new file in cacheDir on the IO dispatcher and wraps that file's bytes as a
 * multipart form part; the file itself is deleted before returning.
 */
suspend fun ImagePartCreator(
    request: ContextWrapper,
    partName: String,
    data: ByteArray
): MultipartBody.Part? = withContext(Dispatchers.IO) {
    val fileName = "upload_"
    val fileExtension = ".jpg"
    // createTempFile inserts a unique middle between "upload_" and ".jpg", so concurrent calls
    // never write to the same file.
    val tempFile = File.createTempFile(
        fileName, fileExtension, request.cacheDir
    )
    FileOutputStream(tempFile).use { out ->
        out.write(data)
    }
    // tempFile.name becomes the part's filename. The body holds the file's bytes, so the file is
    // deleted here and none pile up in cacheDir.
    val body = tempFile.readBytes().toRequestBody("image/*".toMediaType())
    tempFile.delete()
    MultipartBody.Part.createFormData(
        partName,
        tempFile.name,
        body
    )

}
