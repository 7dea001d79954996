/*
 * Mirrors the view model's connectivity state into AdUtils and re-runs ad preference setup on
 * every change while the activity is at least created.
 */
package startup

import ads.util.AdUtils
import ads.util.DensityUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.brilaro.aifaceswap.ui.MainActivity
import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainActivity.lifecycleCollectorCoroutine() {
    lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
        // collectLatest cancels an unfinished setup when a newer connectivity value arrives.
        viewModel.uiState.collectLatest { connected ->
            AdUtils.isNetworkAvailable = connected
            DensityUtils.setupAdPreferences(this@lifecycleCollectorCoroutine, appPreferences) {}
        }
    }
}
