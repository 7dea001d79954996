package app.imageprocessing.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R

/**
 * Three views of a sheet or dialog: for the chooser sheet the camera and gallery buttons and the
 * top bar; for the settings dialog ([inflate]) the close button, the settings button and the
 * message.
 */
class MediaBinding(
    private val rootView: View,
    val first: View,
    val second: View,
    val third: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /** The permission dialog, as the dialog that sends the user to the app's settings. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MediaBinding {
            val root = inflater.inflate(R.layout.permission_dialog, null, false) as ConstraintLayout
            return MediaBinding(
                root,
                ViewBindings.findChildViewById(root, R.id.close_ic)!!,
                ViewBindings.findChildViewById(root, R.id.btn_allow)!!,
                ViewBindings.findChildViewById(root, R.id.tvMessage)!!,
            )
        }
    }
}
