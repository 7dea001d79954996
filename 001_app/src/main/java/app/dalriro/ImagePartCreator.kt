package app.dalriro

import android.content.ContextWrapper
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Writes data to a new file in cacheDir on the IO dispatcher and wraps that file as a multipart
 * form part.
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
    // tempFile.name becomes the part's filename, and the body reads the file only when the request
    // is written.
    MultipartBody.Part.createFormData(
        partName,
        tempFile.name,
        tempFile.asRequestBody("image/*".toMediaType())
    )

}
