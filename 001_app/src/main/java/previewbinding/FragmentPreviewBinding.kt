/*
 * Gives the result screen's views as properties, which Java reads through getters because they
 * lack @JvmField. shimmerLayout is the binding of an included layout rather than a view, and
 * lottieGroup is a ConstraintLayout Group that sets the visibility of all the views it references
 * together.
 */
package previewbinding

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import shimmer.ShimmerSmallBinding

/** The result screen (fragment_preview). */
class FragmentPreviewBinding(
    private val rootView: ConstraintLayout,
    val btnDownload: LinearLayout,
    val btnPremium: LinearLayout,
    val downloadAnim: LottieAnimationView,
    val frameLayout: FrameLayout,
    val icBack: AppCompatImageView,
    val ivFeedback: ImageView,
    val ivPreview: ImageFilterView,
    val lottieGroup: Group,
    val lottieView: View,
    val shimmerLayout: ShimmerSmallBinding,
    val titleBar: View,
    val tvCategory: AppCompatTextView,
) : ViewBinding {
    /**
     * The return type is ConstraintLayout, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
