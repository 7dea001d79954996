package wrapper

import app.imageprocessing.callbacks.MediaActionListener
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeIntroFragment

/** The age intro screen's answer to the camera / gallery choice of the media sheet. */
class FragmentActionListener(private val fragment: AgeIntroFragment) : MediaActionListener {
    override fun onCameraSelected() {
        fragment.galleryHelper.openCamera()
    }

    override fun onGallerySelected() {
        fragment.galleryHelper.openImageGallery()
    }
}
