package app.widgets

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of update dialog design seven (PromptDialog kind 5) in four slots after the root: Cancel,
 * Update, the body and the title.
 */
class ButtonTextHolder(
    private val rootView: ConstraintLayout,
    val first: View,
    val second: View,
    val third: View,
    val fourth: View
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
