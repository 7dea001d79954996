package network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The face-swap server and the age changer; each answers with the result image's bytes. */
interface GalbeRioApi {
    /** Puts the face of [source] onto the face in [target]. */
    @Server(ServerKind.FACE_SWAP)
    @Multipart
    @POST("swap_faces")
    suspend fun swapFaces(
        @Part source: MultipartBody.Part,
        @Part target: MultipartBody.Part,
        @Part("face_restore") faceRestore: RequestBody,
        @Part("model") model: RequestBody,
        @Part("enhance") enhance: RequestBody,
        @Part("face_selector") faceSelector: RequestBody,
        @Part("scale") scale: RequestBody,
    ): Response<ResponseBody>

    /** Changes the age of the face in [image] to the age [label] (baby, teen, adult, old, cool_old). */
    @Server(ServerKind.AGE_CHANGER)
    @Multipart
    @POST("age_change")
    suspend fun upload(
        @Part image: MultipartBody.Part,
        @Part("label") label: RequestBody,
    ): Response<ResponseBody>
}
