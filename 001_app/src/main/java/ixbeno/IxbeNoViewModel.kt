package ixbeno

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel

/**
 * State of an age change kept for the activity; the age intro screen clears it before a new photo
 * is picked.
 */
class IxbeNoViewModel : ViewModel() {
    var selectedFaceBitmap: Bitmap? = null
    var originalBitmap: Bitmap? = null
    var currentDetectedAge = -1
    var isCustomAgeRange = false
    var showingFeaturedAge = false
    var processedAgeDecrement = false
    var agingIncrement = false
    var agingDecrement = false
    val processedRangeBitmaps = mutableListOf<Bitmap>()
    var centralAgeBitmap: Bitmap? = null
    var ageTextFirstLine: String? = null
    var ageTextSecondLine: String? = null
    var startingViewYPosition: Float? = null
    var endingViewYPosition: Float? = null
}
