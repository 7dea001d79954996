package app.galberio

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * Decodes a response body stream on the IO dispatcher
 *
 * @property repository The GalbeRioRepository for decoding operations
 * @property responseBody The response body to read
 */
internal class BodyBitmapDecoder(
    private val repository: GalbeRioRepository,
    private val responseBody: ResponseBody
) {
    suspend operator fun invoke(): Bitmap? {
        // The stream is obtained on the caller's dispatcher, and only decodeBitmapStream runs on IO. A null
        // bitmap is passed through unchanged.
        val inputStream = responseBody.byteStream()
        return withContext(Dispatchers.IO) {
            decodeBitmapStream(inputStream, repository)
        }
    }
}
