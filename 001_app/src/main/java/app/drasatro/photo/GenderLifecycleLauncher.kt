/*
 * Starts collecting the view model's status in the view lifecycle scope. repeatOnLifecycle
 * restarts GenderStateCollector each time the view reaches STARTED and cancels it when the view
 * drops below that state.
 */
package app.drasatro.photo

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroFragment
import kotlinx.coroutines.launch

class GenderLifecycleLauncher(private val fragment: DrasaTroFragment) {
    suspend fun launch() {
        // viewLifecycleOwner throws if the fragment has no view, so this must run after the view
        // is created.
        val owner = fragment.viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                GenderStateCollector(fragment).collect()
            }
        }
    }
}
