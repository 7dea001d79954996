package app.galberio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * Decodes a response body stream to a bitmap on the IO dispatcher
 *
 * @property repository The GalbeRioRepository for decoding operations
 * @property responseBody The response body to read
 */
internal class BodyStreamDecoder(
    private val repository: GalbeRioRepository,
    private val responseBody: ResponseBody
) {
    /**
     * The stream is opened on the caller's dispatcher and read by decodeBitmapStream on IO. The return type
     * is whatever decodeBitmapStream returns.
     */
    suspend operator fun invoke() = responseBody.byteStream().let { inputStream ->
        withContext(Dispatchers.IO) {
            decodeBitmapStream(inputStream, repository)
        }
    }
}
