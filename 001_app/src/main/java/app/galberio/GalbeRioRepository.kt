package app.galberio

import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import network.GalbeRioApi
import network.MainApi
import network.SecondaryApi
import storage.DataStore
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class GalbeRioRepository(
 val api: MainApi,
 val secondApi: SecondaryApi,
 val galbeRioApi: GalbeRioApi,
 val dataStore: DataStore
) {
    private val imageCache = ConcurrentHashMap<String, Bitmap>()

    /**
     * Accepts 1 to 52,428,800 bytes, with both bounds exclusive, so empty files are rejected. Any
     * exception during the checks returns false.
     */
    fun isValidFile(file: File): Boolean {
        return try {
            file.exists() && file.canRead() && file.length() > 0 && file.length() < 50 * 1024 * 1024 // 50MB max
        } catch (e: Exception) {
            false
        }
    }


    /** [file] as the image part named [name]; null when it cannot be read. */
    fun preparePart(file: File, name: String): MultipartBody.Part? =
        if (isValidFile(file)) MultipartBody.Part.createFormData(name, file.name, file.asRequestBody("image/jpeg".toMediaType())) else null

    /** The image in an answer's body, or null. */
    suspend fun decodeBitmap(body: ResponseBody): Bitmap? = BodyBitmapDecoder(this, body)()

    /** Swaps the face of [source] onto [target] (see [GalbeRioFlow]). */
    fun composeFacesAndPoses(source: File, target: File): Flow<Any> = GalbeRioFlow(this, source, target).asFlow()

    /** Changes the age of the image at [imageUri] to the age label [key] (see [ImageUploadFlow]). */
    fun submitImageGeneration(imageUri: Uri, key: String): Flow<Any> = flow { ImageUploadFlow(imageUri, key, this@GalbeRioRepository)(this) }
}
