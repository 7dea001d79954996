package app.listeners

import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment
import logging.AdsHelper
import logging.LogHolder

/** The photo chooser's choice for the face swap's second photo: gallery or camera. */
class SecondPhotoChoiceListener(private val fragment: GalbeRioFragment, private val kind: Int) :
    app.imageprocessing.callbacks.MediaActionListener {
    override fun onCameraSelected() = fragment.secondPreviewHolder.launch()
    override fun onGallerySelected() = fragment.secondImageSelector.launch()

    companion object {
        /** Writes a debug trace line with [args]. */
        fun trace(args: Array<Any?>) {
            LogHolder.logger.tag("Face_Swapping")
            AdsHelper.logDebug(*args)
        }
    }
}
