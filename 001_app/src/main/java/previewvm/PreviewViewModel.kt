package previewvm

import androidx.lifecycle.ViewModel

/** The result screen's activity-scoped view model; the result itself is in DalriRoViewModel. */
class PreviewViewModel : ViewModel()
