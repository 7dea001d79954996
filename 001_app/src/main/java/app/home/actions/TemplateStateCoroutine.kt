/*
 * Feeds every value from homeViewModel.templateStateFlow to handleTemplateSelectionState,
 * suspending until the flow ends or the caller is cancelled.
 */
package app.home.actions

import app.dalriro.DalriRoViewModel
import com.brilaro.aifaceswap.ui.home.HomeFragment

internal suspend fun templateStateCoroutine(fragment: HomeFragment) {
    val vm = fragment.homeViewModel
    vm.templateStateFlow.collect {
        fragment.handleTemplateSelectionState(it)
    }
}
