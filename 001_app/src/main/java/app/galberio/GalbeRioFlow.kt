/*
 * Runs one face-swap request as a cold flow of event objects. It emits a loading event, checks
 * both files with the repository, builds multipart parts on the IO dispatcher, calls the swap
 * endpoint with fixed form fields, and decodes a successful body into a bitmap. Each failure
 * branch emits an error event and returns, and any thrown exception becomes an error event in the
 * outer catch.
 */
package app.galberio

import android.util.Log
import app.support.logDebug
import events.ErrorEvent
import events.LoadingEvent
import events.ResultEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class GalbeRioFlow(
    private val repository: GalbeRioRepository,
    private val sourceFile: File,
    private val targetFile: File
) {
    /**
     * Nothing runs until the flow is collected, and each collection sends a new request.
     */
    fun asFlow(): Flow<Any> = flow {
        emit(LoadingEvent())

        try {
            // preparePart checks validity again, but this early check gives the caller its own
            // error message.
            if (!repository.isValidFile(sourceFile) || !repository.isValidFile(targetFile)) {
                emit(ErrorEvent("Invalid input files"))
                return@flow
            }

            logDebug("Preparing multipart request...")
            val sourcePart = withContext(Dispatchers.IO) {
                repository.preparePart(sourceFile, "source")
            }
            val targetPart = withContext(Dispatchers.IO) {
                repository.preparePart(targetFile, "target")
            }

            // A part is null when its file stopped passing the validity check after the first
            // test.
            if (sourcePart == null || targetPart == null) {
                emit(ErrorEvent("Failed to prepare image data"))
                return@flow
            }

            // Every request sends these same five plain-text fields, and swapFaces takes them by
            // position, so their order must match its parameters.
            val faceRestore = "true".toRequestBody("text/plain".toMediaTypeOrNull())
            val model = "true".toRequestBody("text/plain".toMediaTypeOrNull())
            val enhance = "true".toRequestBody("text/plain".toMediaTypeOrNull())
            val faceSelector = "2".toRequestBody("text/plain".toMediaTypeOrNull())
            val scale = "0.5".toRequestBody("text/plain".toMediaTypeOrNull())

            logDebug("Sending request to API...")
            // A null result here means only the 60000 ms limit ran out; errors thrown by the call
            // go to the outer catch.
            val response = withTimeoutOrNull(60000L) { // 60 sec timeout
                repository.galbeRioApi.swapFaces(
                    sourcePart, targetPart, faceRestore, model, enhance, faceSelector, scale
                )
            }

            if (response == null) {
                logDebug("API request timeout")
                emit(ErrorEvent("Request timeout"))
                return@flow
            }

            val resp = response.raw()
            val code = resp.code

            // isSuccessful holds for HTTP codes 200 to 299.
            if (resp.isSuccessful) {
                logDebug("API call successful. Processing response...")
                val body = response.body()

                if (body != null) {
                    // Decode the response stream into a bitmap
                    val bitmap = withTimeoutOrNull(10000L) {
                        // Null covers both a decode past 10000 ms and a failed decode, so both
                        // produce the same message.
                        repository.decodeBitmap(body)
                    }

                    if (bitmap != null) {
                        emit(ResultEvent(bitmap, 2))
                    } else {
                        emit(ErrorEvent("Failed to decode result image"))
                    }

                } else {
                    emit(ErrorEvent("Empty response from server"))
                }

            } else {
                val errorBody = response.errorBody()
                // A failure to read the error text is swallowed, and the text only reaches the
                // logs; the emitted message carries just the code.
                val err = try {
                    // The body can only be read once
                    val errorText = errorBody?.string()
                    Log.d("APi_Error", errorText.toString())
                    errorText
                } catch (_: Exception) {
                    null
                }
                logDebug("API error: $code - $err")
                emit(ErrorEvent("Face swap failed: $code"))
            }

        } catch (e: Exception) {
            logDebug("Exception during face swap: ${e.localizedMessage}")
            // Falls back to fixed text when the exception has no message.
            emit(ErrorEvent(e.localizedMessage ?: "Face swap failed"))
        }
    }
}
