package sheet

import androidx.customview.widget.ViewDragHelper

/**
 * Material's side-sheet settling tracker (SideSheetBehavior.StateSettlingTracker, private in the
 * library): whether its settle step is posted, the [behavior] and its [dragHelper], the state it
 * settles to, and [continueSettlingToState] to post the next step.
 */
interface SideSheetCallback {
    var isSettlingPosted: Boolean
    val behavior: Any?
    val dragHelper: ViewDragHelper?
    val targetState: Int

    fun continueSettlingToState(state: Int)
}
