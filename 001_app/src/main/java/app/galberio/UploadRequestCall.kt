package app.galberio

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Makes the network call that uploads an image and returns the processed result
 */
internal class UploadRequestCall(private val repository: GalbeRioRepository) {

    /**
     * Makes API call to upload and process image
     *
     * @param imagePart Multipart part containing image file
     * @param prompt Description part containing processing instructions
     * @return Response containing processed image
     */
    suspend operator fun invoke(
        imagePart: MultipartBody.Part,
        prompt: RequestBody
    ) = repository.galbeRioApi.upload(imagePart, prompt)
}
