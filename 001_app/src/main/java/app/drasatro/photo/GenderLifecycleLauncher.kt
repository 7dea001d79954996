package app.drasatro.photo

import androidx.lifecycle.f0_2
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroFragment

class GenderLifecycleLauncher(private val fragment: DrasaTroFragment) {
    suspend fun launch() {
        // viewLifecycleOwner throws when the fragment has no view, so launch only while one
        // exists.
        f0_2.j(fragment.viewLifecycleOwner) {
            GenderStateCollector(fragment).collect()
        }
    }
}
