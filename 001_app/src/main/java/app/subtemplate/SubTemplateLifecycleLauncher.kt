/*
 * Ties collection of the view model's result states to the fragment's view lifecycle.
 */
package app.subtemplate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.flow.ActionCollector
import com.brilaro.aifaceswap.ui.subTemplate.SubTemplateFragment

class SubTemplateLifecycleLauncher(val fragment: SubTemplateFragment) {
    suspend fun launch() {
        // Collects the view model's result states within the fragment's lifecycle
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.viewModel.resultStateFlow.collect(ActionCollector(fragment, 7))
        }
    }
}
