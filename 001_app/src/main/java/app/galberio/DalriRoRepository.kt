package app.galberio

import events.ErrorEvent
import events.Resource
import events.ResultEvent
import network.SecondaryApi
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response

/** Image swaps onto templates and gender changes, each answered with a bitmap. */
class DalriRoRepository(private val api: SecondaryApi) {

    /** Gender change: the face in [image] turned to [gender]. */
    suspend fun process(image: MultipartBody.Part, gender: RequestBody): Resource =
        result { api.changeGender(image, gender) }

    /** Image swap: the face in [source] put onto the template whose payload path is [template]. */
    suspend fun process(
        source: MultipartBody.Part,
        template: RequestBody,
        faceRestore: RequestBody,
        backgroundEnhance: RequestBody,
        faceUpsample: RequestBody,
        upscale: RequestBody,
    ): Resource = result { api.swapImage(source, template, faceRestore, backgroundEnhance, faceUpsample, upscale) }

    /** The decoded image of a successful answer; the status code or the failure otherwise. */
    private suspend fun result(call: suspend () -> Response<ResponseBody>): Resource = try {
        val response = call()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            ResultEvent(decodeBitmapStream(body.byteStream(), null))
        } else {
            ErrorEvent("Server error: ${response.code()}")
        }
    } catch (e: Exception) {
        ErrorEvent(e.localizedMessage ?: "Request failed")
    }
}
