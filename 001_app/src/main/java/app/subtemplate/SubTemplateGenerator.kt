/*
 * Starts an image swap for a picked gallery photo and a prompt. It resets the view model state and
 * then launches the bitmap processing in the view model's coroutine scope, so the work is tied to
 * the view model rather than to the fragment's view.
 */
package app.subtemplate

import androidx.lifecycle.viewModelScope
import app.gallery.PickedGalleryPhoto
import app.dalriro.ProcessBitmapTask
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import com.brilaro.aifaceswap.ui.subTemplate.SubTemplateFragment
import kotlinx.coroutines.launch

class SubTemplateGenerator(
    val fragment: SubTemplateFragment,
    val input: PickedGalleryPhoto,
    val prompt: String
) {
    fun generate() {
        // Runs even when the fragment has no context, in which case no job is launched afterwards.
        fragment.viewModel.resetState()
        val viewModel = fragment.viewModel

        fragment.context?.let { ctx ->
            val imageUri = input.uri
            // May be null if no template data has been loaded yet.
            val templateImageUrl = fragment.viewModel.errorLiveData.value?.thumbnail_path

            // Replaces any running swap with a new one
            viewModel.activeJob?.cancel(null)
            viewModel.activeJob = viewModel.viewModelScope.launch {
                ProcessBitmapTask(
                    viewModel,
                    templateImageUrl,
                    imageUri,
                    ctx as FragmentContextWrapper,
                    input.byteArray,
                    prompt
                )
            }
        }
    }
}
