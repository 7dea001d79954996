/*
 * Collects the view model's read-only status flow and hands each value to ActionCollector with
 * index 2; it suspends until the flow completes or the caller is cancelled.
 */
package app.drasatro.photo

import app.flow.ActionCollector
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroFragment

class GenderStateCollector(private val fragment: DrasaTroFragment) {
    suspend fun collect() {
        fragment.viewModel.statusStateReadOnly.collect(ActionCollector(fragment, 2))
    }
}
