package app.subtemplate

import androidx.lifecycle.j
import app.flow.ActionCollector
import com.brilaro.aifaceswap.ui.subTemplate.SubTemplateFragment

class SubTemplateLifecycleLauncher(val fragment: SubTemplateFragment) {
    suspend fun launch() {
        // Collects the view model's result states within the fragment's lifecycle
        j(fragment) {
            // Each emitted result state is handled by ActionCollector with type 7.
            fragment.viewModel.resultStateFlow.collect(ActionCollector(fragment, 7))
        }
    }
}
