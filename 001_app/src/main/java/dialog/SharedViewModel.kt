package dialog

import androidx.lifecycle.ViewModel

/** The gender screen's activity-scoped view model; the screen keeps nothing in it yet. */
class SharedViewModel : ViewModel()
