package utils

import android.util.Log
import android.view.View
import android.view.ViewGroup

/** The index of the topmost visible child (the one a touch reaches first), or -1 when none is. */
fun ViewGroup.getTouchedChildIndex(): Int {
    for (index in childCount - 1 downTo 0) {
        if (getChildAt(index).visibility == View.VISIBLE) return index
    }
    return -1
}

/** Writes [message] to the info log. */
fun logInfo(message: String) {
    Log.i("logInfo", message)
}
