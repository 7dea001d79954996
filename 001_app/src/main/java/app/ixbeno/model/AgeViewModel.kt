package app.ixbeno.model

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel

/**
 * The age screen's choices and results, kept for the activity so they are restored when the user
 * comes back from the preview. The screen stores them under one set of names
 * (originalBitmap, previousIndex, ages) and reads them back under another (selectedBitmap,
 * selectedIndex, agesList).
 */
class AgeViewModel : ViewModel() {
    var originalBitmap: Bitmap? = null
    var gender: String? = null

    /** -1 while the original photo is the selection. */
    var previousIndex = -1
    var childSelected = false
    var teenSelected = false
    var adultSelected = false
    var coolOldSelected = false
    var oldSelected = false
    var ages: List<AgeItem> = emptyList()
    var childBitmap: Bitmap? = null
    var teenBitmap: Bitmap? = null
    var adultBitmap: Bitmap? = null
    var oldBitmap: Bitmap? = null
    var coolOldBitmap: Bitmap? = null

    val selectedBitmap: Bitmap? get() = originalBitmap
    val selectedIndex: Int get() = previousIndex
    val agesList: List<AgeItem> get() = ages
}
