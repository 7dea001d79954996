package startup

/** What the start screen has decided. */
sealed class StartupUiState {
    object Loading : StartupUiState()

    data class Ready(val isOnboardingCompleted: Boolean) : StartupUiState()
}
