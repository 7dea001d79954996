package app.callbacks

import app.imageprocessing.callbacks.MediaActionListener
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroHomeFragment

/**
 * The media sheet's listener of the gender home screen (kind 6): a gallery choice opens the
 * screen's photo picker. The screen has no camera capture, so a camera choice does nothing.
 */
class GenderHomeMediaListener(private val target: Any, private val kind: Int) : MediaActionListener {
    override fun onCameraSelected() {}

    override fun onGallerySelected() {
        if (kind == 6) {
            (target as DrasaTroHomeFragment).pickImageLauncher.launch("Select an Image")
        }
    }
}
