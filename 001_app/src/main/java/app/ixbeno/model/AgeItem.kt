package app.ixbeno.model

import android.graphics.Bitmap

/**
 * One entry of the age list: its picture, its label, the age it stands for (-1 for the original
 * photo) and whether it is the selected one.
 */
class AgeItem(
    var bitmap: Bitmap,
    val label: String,
    val age: Int,
    var selected: Boolean,
)
