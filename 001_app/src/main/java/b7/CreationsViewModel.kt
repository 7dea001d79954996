package b7

import androidx.lifecycle.ViewModel
import e7.MediaItem

/** The creations list kept for the activity, and the item last opened full screen. */
class CreationsViewModel : ViewModel() {
    var creations: List<MediaItem>? = null
    var selectedMedia: MediaItem? = null
}
