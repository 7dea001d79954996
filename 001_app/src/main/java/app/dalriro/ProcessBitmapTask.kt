/*
 * Sends one image to the processing repository and reports through the view model's resultState:
 * ProcessingStarted first, then ProcessingResult with the returned bitmap or ProcessingError. The
 * bytes go as a multipart part named "source", partName goes as a plain-text field, and four
 * "true" text fields follow it.
 */
package app.dalriro

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import events.ErrorEvent
import events.ResultEvent
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper as HostActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import swapstate.GenderChangeAction
import swapstate.ProcessingError
import swapstate.ProcessingResult
import swapstate.ProcessingStarted

internal suspend fun ProcessBitmapTask(
    vm: DalriRoViewModel,
    selectedImageUrl: String?,
    sourceUri: Uri?,
    request: HostActivity,
    bitmapData: ByteArray,
    partName: String
) {
    vm.resultState.value = ProcessingStarted(
        selectedImageUrl.toString(), sourceUri
    )

    // If the part can't be built, the state ends at ProcessingError and no request is sent.
    val imagePart = ImagePartCreator(
        request, partName = "source", data = bitmapData
    ) ?: run {
        vm.resultState.value = ProcessingError("Failed to prepare image")
        return
    }
    val imagePartText = partName.toRequestBody("text/plain".toMediaType())
    val result = vm.dalriRoRepository.process(
        imagePart, imagePartText, vm.trueTextBody(), vm.trueTextBody(), vm.trueTextBody(), vm.trueTextBody()
    )

    when (result) {
        is ResultEvent -> {
            // A null bitmap in a ResultEvent becomes ProcessingError, and result types other than
            // the two handled leave the state as it is.
            val bitmap = result.value as Bitmap?
            if (bitmap == null) {
                vm.resultState.value = ProcessingError("Bitmap is null")
                return
            }
            // A GenderChangeAction state is left in place rather than replaced by the result.
            if (vm.resultState.value != GenderChangeAction) {
                vm.resultState.value = ProcessingResult(bitmap)
            }
        }

        is ErrorEvent -> {
            Log.d(
                "APi_Error", "${result.message}"
            )
            val message = result.message ?: "Unknown error"
            vm.resultState.value = ProcessingError(message)
        }

        else -> {}
    }
}
