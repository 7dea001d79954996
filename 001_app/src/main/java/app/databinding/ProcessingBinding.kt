/*
 * Inflates dialog_processing and binds its views: the blur, the close button, the two images, and
 * for each of the two ad slots a frame plus a Shimmer that holds only its placeholder's
 * ConstraintLayout root.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R
import eightbitlab.com.blurview.BlurView

/** The processing dialog (dialog_processing): both images, the close button and the two ad slots. */
class ProcessingBinding private constructor(
    val rootLayout: ConstraintLayout,
    val blurView: BlurView,
    val closeButton: View,
    val firstImage: ImageView,
    val secondImage: ImageView,
    val largeScreenAdFrame: FrameLayout,
    val largeScreenShimmer: Shimmer,
    val smallScreenAdFrame: FrameLayout,
    val smallScreenShimmer: Shimmer,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootLayout

    /** A placeholder shown until its native ad loads. */
    class Shimmer(val rootView: ConstraintLayout)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ProcessingBinding {
            val root = inflater.inflate(R.layout.dialog_processing, null, false) as ConstraintLayout
            // Each lookup is forced with !!, so an id missing from the layout throws
            // NullPointerException without naming it; a view of the wrong type fails where its
            // argument is passed.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)!!
            // The ids differ from the field names: template_img becomes firstImage, user_img
            // becomes secondImage and close_processing becomes closeButton.
            return ProcessingBinding(
                root,
                find(R.id.blurView),
                find(R.id.close_processing),
                find(R.id.template_img),
                find(R.id.user_img),
                find(R.id.largeScreenAdFrame),
                Shimmer(find(R.id.largeScreenShimmer)),
                find(R.id.smallScreenAdFrame),
                Shimmer(find(R.id.smallScreenShimmer)),
            )
        }
    }
}
