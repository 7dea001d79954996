package app.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.shimmer.ShimmerSmallBinding
import app.toolbar.ToolbarBinding

/**
 * View binding of the age screen (R.layout.fragment_age_changing), filled by the fragment. The
 * selected image is the screen's preview: the result observers read it as previewImage and
 * imageView, and the title bar as tipBinding.
 */
class FragmentAgeChangingBinding(
    private val rootView: FrameLayout,
    val ageChangingRv: RecyclerView,
    val closeProcessing: ImageView,
    val frameLayout: FrameLayout,
    view: View,
    val selectImg: ImageView,
    val shimmerLayout: ShimmerSmallBinding,
    val templateImg: ImageView,
    val toolbar: ToolbarBinding,
    val userImg: ImageView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    val previewImage: ImageView get() = selectImg
    val imageView: View get() = selectImg
    val tipBinding: ToolbarBinding get() = toolbar
}
