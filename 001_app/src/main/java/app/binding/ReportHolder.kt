/*
 * Holds the sub-template screen's views, already found; it looks nothing up itself, so whoever
 * builds it must pass the matching views, and getRoot returns the root it was given.
 */
package app.binding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.shimmer.ShimmerSmallBinding
import com.google.android.material.button.MaterialButton

/** The sub-template screen (fragment_sub_template). */
class ReportHolder(
    private val rootView: ConstraintLayout,
    val btnBack: AppCompatImageView,
    val btnUseTemplate: MaterialButton,
    val frameLayout: FrameLayout,
    val ivTemplate: AppCompatImageView,
    val shimmerLayout: ShimmerSmallBinding,
    val titleBar: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
