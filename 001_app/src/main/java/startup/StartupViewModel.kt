package startup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.support.NetworkChecker
import com.brilaro.aifaceswap.ui.MainActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StartupViewModel @Inject constructor(private val internetManager: NetworkChecker):
    ViewModel(){
    /**
     * Seeded synchronously from isOnline() so collectors get a value before the first network
     * status is emitted.
     */
    private val _uiState = MutableStateFlow(internetManager.isOnline())
    val uiState: StateFlow<Boolean> = _uiState.asStateFlow()

    init {
        // Runs in viewModelScope, so observation survives activity recreation and stops only when
        // the ViewModel is cleared.
        viewModelScope.launch {
            // Only the latest connectivity status matters, so older ones are dropped
            internetManager.observeNetworkStatus().distinctUntilChanged().buffer(Channel.CONFLATED).collect { status ->
                _uiState.update { currentState ->
                    status
                }

            }
        }
    }

    /**
     * What MainActivity acts on. The splash screen routes every start itself (splashNavigator), so
     * this stays Loading and MainActivity never navigates over it.
     */
    val startupState: StateFlow<StartupUiState> = MutableStateFlow(StartupUiState.Loading)

    /** Handles the intent that opened the app (a push open as a new user resets screen_selection). */
    suspend fun handleIntent(activity: MainActivity) = activity.intentRoutingCoroutine()
}
