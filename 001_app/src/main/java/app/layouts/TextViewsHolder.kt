package app.layouts

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of update dialog design five (PromptDialog kind 2): the root, the Update button, the body
 * and the title.
 */
class TextViewsHolder(
    val rootView: ConstraintLayout,
    val btnUpdate: View,
    val tvBody: View,
    val tvTitle: View
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
