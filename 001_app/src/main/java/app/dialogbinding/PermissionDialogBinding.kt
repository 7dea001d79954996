/*
 * Inflates permission_dialog with no parent and binds four children; allow and close are second
 * names for actionButton and closeButton.
 */
package app.dialogbinding

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R

/** The permission dialog (R.layout.permission_dialog): allow, decline and close buttons and a message. */
class PermissionDialogBinding private constructor(
    val rootLayout: ConstraintLayout,
    val actionButton: View,
    val decline: View,
    val closeButton: View,
    val messageText: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootLayout

    val allow: View get() = actionButton
    val close: View get() = closeButton

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PermissionDialogBinding {
            val root = inflater.inflate(R.layout.permission_dialog, null, false) as ConstraintLayout
            // The btn_allow, btn_decline, close_ic and tvMessage ids fill the fields in
            // constructor order; each lookup is forced with !!, so a missing id throws
            // NullPointerException without naming it, and the root cast fails if the layout root
            // is not a ConstraintLayout.
            return PermissionDialogBinding(
                root,
                ViewBindings.findChildViewById(root, R.id.btn_allow)!!,
                ViewBindings.findChildViewById(root, R.id.btn_decline)!!,
                ViewBindings.findChildViewById(root, R.id.close_ic)!!,
                ViewBindings.findChildViewById(root, R.id.tvMessage)!!,
            )
        }
    }
}
