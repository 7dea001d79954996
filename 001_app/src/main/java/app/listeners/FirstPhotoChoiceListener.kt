package app.listeners

import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment

/** The photo chooser's choice for the face swap's first photo: gallery or camera. */
class FirstPhotoChoiceListener(private val fragment: GalbeRioFragment, private val kind: Int) :
    app.imageprocessing.callbacks.MediaActionListener {
    override fun onCameraSelected() = fragment.firstPreviewHolder.launch()
    override fun onGallerySelected() = fragment.firstImageSelector.launch()
}
