package app.imageprocessing

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.BlurViewFacade

/** Sets this view up to blur [root] and returns its settings. */
fun BlurView.createBlur(root: ViewGroup): BlurSettings = BlurSettings(setupWith(root))

/** The blur's settings; each one goes to the blur when it is set. */
class BlurSettings(private val facade: BlurViewFacade) {
    /** Drawn behind the blurred content (the window background). */
    var background: Drawable? = null
        set(value) {
            field = value
            facade.setFrameClearDrawable(value)
        }

    var radius: Float = 0f
        set(value) {
            field = value
            facade.setBlurRadius(value)
        }
}
