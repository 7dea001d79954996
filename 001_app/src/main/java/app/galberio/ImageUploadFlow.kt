package app.galberio

import logging.AdsHelper
import android.net.Uri
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import state.ErrorEvent
import state.LoadingEvent
import state.ResultEvent

/**
 * Image upload and processing flow
 *
 * Handles complete lifecycle of image upload:
 * 1. Emits loading state
 * 2. Validates the image path and file
 * 3. Uploads to API with timeout
 * 4. Decodes the response body with timeout
 * 5. Emits result or error
 *
 * @property imageUri URI of the image to upload
 * @property description Description/prompt for image processing
 * @property repository The GalbeRioRepository for uploading operations
 */
internal class ImageUploadFlow(
    private val imageUri: Uri,
    private val description: String,
    private val repository: GalbeRioRepository
) {
    /**
     * Executes the upload flow
     *
     * @param collector The FlowCollector to emit state events
     */
    suspend operator fun invoke(collector: FlowCollector<Any>) {
        collector.emit(LoadingEvent())

        try {
            // Validate URI path
            val path = imageUri.path
            // Only the URI's path is used, so it must name a local file. A missing or blank path
            // ends the flow with a single error.
            if (path == null || path.isBlank()) {
                collector.emit(ErrorEvent("Invalid image path"))
                return
            }

            // Get file reference
            val imageFile = File(path)
            if (!imageFile.exists() || !imageFile.canRead()) {
                collector.emit(ErrorEvent("Image file not accessible"))
                return
            }

            // Prepare upload parts
            val imageType = "image/jpeg".toMediaType()
            // The part is always labelled image/jpeg, whatever the file's actual format.
            val imageBody = imageFile.asRequestBody(imageType)
            // The form field is named "image" and carries the file's own name.
            val part = MultipartBody.Part.createFormData("image", imageFile.name, imageBody)

            val descPart = description.toRequestBody("text/plain".toMediaType())

            // Make API call with timeout
            val response = withTimeoutOrNull(30000L) {
                repository.galbeRioApi.upload(part, descPart)
            }

            if (response == null) {
                collector.emit(ErrorEvent("Request timeout"))
                return
            }

            // Check response status
            if (!response.isSuccessful) {
                // Reading the error body can itself throw, in which case only the HTTP status code
                // is reported.
                val errorMessage = try {
                    response.errorBody()?.string() ?: "Unknown server error"
                } catch (e: Exception) {
                    "Server error: ${response.code()}"
                }
                collector.emit(ErrorEvent("API Error: $errorMessage"))
                return
            }

            // Process response body
            val responseBody = response.body()
            if (responseBody == null) {
                collector.emit(ErrorEvent("Empty response body"))
                return
            }

            // Decode image stream
            val bitmap = withTimeoutOrNull(10000L) {
                BodyStreamDecoder(repository, responseBody).invoke()
            }

            if (bitmap != null) {
                collector.emit(ResultEvent(bitmap))
            } else {
                collector.emit(ErrorEvent("Failed to decode image response"))
            }

        } catch (e: Exception) {
            // Any exception from the file, the request or decoding ends here as one error event.
            AdsHelper.logErrorArgs()
            collector.emit(ErrorEvent(e.localizedMessage ?: "Processing failed"))
        }
    }
}
