// Stand-in for BlurView (eightbitlab.com.blurview), which is not served here: the settings of a
// BlurView's blur, chained after setupWith.
package eightbitlab.com.blurview

import android.graphics.drawable.Drawable

interface BlurViewFacade {
    fun setFrameClearDrawable(frameClearDrawable: Drawable?): BlurViewFacade
    fun setBlurRadius(radius: Float): BlurViewFacade
}
