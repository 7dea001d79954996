/*
 * Holds the my-creations screen's views, each passed in through the constructor, so the fragment
 * reaches them as fields instead of looking them up.
 */
package B

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView

/** View binding of the my creations screen (R.layout.fragment_my_creations), filled by the fragment. */
class FragmentMyCreationsBinding(
    private val rootView: ConstraintLayout,
    val adContainer: FrameLayout,
    val backBtn: ShapeableImageView,
    val imagesContainer: RecyclerView,
    val progressBar: ProgressBar,
    val topView: View,
    val tvEmptyContainer: TextView,
) : ViewBinding {

    /**
     * The root layout is private, so this is the only way to get at the whole screen.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
