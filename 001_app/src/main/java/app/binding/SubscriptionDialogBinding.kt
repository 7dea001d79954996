package app.binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView

/** Binding of subscription_dialog_layout (PromptDialog kind 7): its root and close button. */
class SubscriptionDialogBinding(
    private val rootView: ConstraintLayout,
    val closeBtn: ShapeableImageView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
