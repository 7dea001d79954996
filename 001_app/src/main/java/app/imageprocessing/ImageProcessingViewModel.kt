package app.imageprocessing

import androidx.lifecycle.ViewModel

/** The sub-template screen's own state. */
class ImageProcessingViewModel : ViewModel() {
    /** The category of the swap in progress; cleared once its result is shown. */
    var selectedCategoryName: String = ""

    /** Called while a swap is processing; there is nothing to prepare for the image swap. */
    fun prepareListForWallpaper() {}
}
