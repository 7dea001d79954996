package app.holders

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R
import com.google.android.material.button.MaterialButton

/**
 * Views of an update dialog layout in five slots, in the order the building code gives them
 * (PromptDialog kinds 1, 4 and 6).
 */
class UpdateDialogBinding(
    private val rootView: ConstraintLayout,
    val first: View,
    val second: View,
    val third: View,
    val fourth: View,
    val fifth: View
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The dialog's image: the first slot holding an ImageView. */
    val image: View?
        get() = listOf(first, second, third, fourth, fifth).firstOrNull { it is ImageView }

    companion object {
        /**
         * Inflates app_update_dialog_one unattached: [first] is the root, then the icon, the
         * Update button, the body and the title.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UpdateDialogBinding {
            val view = inflater.inflate(R.layout.app_update_dialog_one, null, false)
            var id = R.id.appIcon
            val appIcon = ViewBindings.findChildViewById<ImageView>(view, id)
            if (appIcon != null) {
                id = R.id.btnUpdate
                val btnUpdate = ViewBindings.findChildViewById<MaterialButton>(view, id)
                if (btnUpdate != null) {
                    id = R.id.tvBody
                    val tvBody = ViewBindings.findChildViewById<TextView>(view, id)
                    if (tvBody != null) {
                        id = R.id.tvTitle
                        val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                        if (tvTitle != null) {
                            val root = view as ConstraintLayout
                            return UpdateDialogBinding(root, root, appIcon, btnUpdate, tvBody, tvTitle)
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
