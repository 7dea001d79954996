package network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The image-swap and gender-change servers; each answers with the result image's bytes. */
interface SecondaryApi {
    /** Puts the face in the "source" part onto the template whose payload path is [template]. */
    @Server(ServerKind.IMAGE_SWAP)
    @Multipart
    @POST("image_swap")
    suspend fun swapImage(
        @Part source: MultipartBody.Part,
        @Part("template") template: RequestBody,
        @Part("face_restore") faceRestore: RequestBody,
        @Part("background_enhance") backgroundEnhance: RequestBody,
        @Part("face_upsample") faceUpsample: RequestBody,
        @Part("upscale") upscale: RequestBody,
    ): Response<ResponseBody>

    /** Changes the face in the "image" part to the [gender] given ("male.pth" or "female.pth"). */
    @Server(ServerKind.GENDER_CHANGER)
    @Multipart
    @POST("gender_change")
    suspend fun changeGender(
        @Part image: MultipartBody.Part,
        @Part("gender") gender: RequestBody,
    ): Response<ResponseBody>
}
