package share

import androidx.lifecycle.ViewModel

/** The download screen's activity-scoped view model; the screen keeps nothing in it yet. */
class ShareViewModel : ViewModel()
