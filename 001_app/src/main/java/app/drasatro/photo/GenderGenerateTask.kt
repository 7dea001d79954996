/*
 * Starts a new image submission in the view model's scope with the image bytes from
 * progressLiveData and the given label. It cancels any earlier job first, and it shows an error
 * toast if setting up the job throws.
 */
package app.drasatro.photo

import androidx.lifecycle.viewModelScope
import app.dalriro.SubmitImageTask
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GenderGenerateTask(private val fragment: DrasaTroFragment, private val label: String) {
    suspend fun generate() {
        try {
            val vm = fragment.viewModel
            fragment.activity?.let { act ->
                val bitmap = fragment.viewModel.progressLiveData.value?.imageBytes
                // Cancel a previous request before starting a new one
                vm.resultFlow?.cancel(null)
                // The job is kept in resultFlow so that the next call can cancel it; nothing is
                // launched if the fragment has no activity.
                vm.resultFlow = vm.viewModelScope.launch { SubmitImageTask(vm, act, label, bitmap) }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                GenderErrorToast(fragment).show()
            }
        }
    }
}
