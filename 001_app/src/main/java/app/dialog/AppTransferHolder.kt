package app.dialog

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The views [AppTransferDialog] keeps from its designs one and two. Design one (kind 26) holds
 * the download button as first and remind-later as second; design two (kind 27) holds the app
 * icon as first and the download text as second.
 */
class AppTransferHolder(
    private val rootView: ConstraintLayout,
    val first: View,
    val second: View,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : ViewBinding {
    /** The app icon of design two, which the theme callback loads its picture into. */
    val imageView: View
        get() = first

    override fun getRoot(): ConstraintLayout = rootView
}
