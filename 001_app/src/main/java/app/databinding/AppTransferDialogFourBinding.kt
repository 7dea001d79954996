package app.databinding

import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of the app-transfer dialogs with an image and a Download button (designs three and
 * four): [image] is the app icon in design three and the close button in design four.
 */
class AppTransferDialogFourBinding(
    private val rootView: ConstraintLayout,
    val image: ImageView,
    val btnDownload: Button,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The close button of design four, the same view as [image]. */
    val btnClose: ImageView
        get() = image
}
