package viewmodel

import androidx.lifecycle.ViewModel

/** The activity's app-wide view model, which home holds; it carries no state of its own. */
class AppViewModel : ViewModel()
