// Stand-in for BlurView (eightbitlab.com.blurview), which is not served here: a plain FrameLayout
// that draws its children and blurs nothing behind it.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class BlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Takes [rootView] as the content behind this view; the stand-in draws none of it. */
    fun setupWith(rootView: ViewGroup): BlurViewFacade = PlainFacade()

    /** The blur settings are taken and have no effect on the drawing. */
    private class PlainFacade : BlurViewFacade {
        override fun setFrameClearDrawable(frameClearDrawable: Drawable?): BlurViewFacade = this
        override fun setBlurRadius(radius: Float): BlurViewFacade = this
    }
}
