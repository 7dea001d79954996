package app.layouts

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of update dialog design five (PromptDialog kind 2): the root in [first], then the Update
 * button, the body and the title.
 */
class TextViewsHolder(
    val first: ConstraintLayout,
    val second: View,
    val third: View,
    val fourth: View
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = first
}
