/*
 * Binds fragment_dalri_ro. inflate builds the tree unattached and can add it to the parent; bind
 * then finds the back icon, list, frame and shimmer container by id, wrapping the last one in
 * Shimmer. A missing id fails through !! with a bare NullPointerException, not a message naming
 * the view.
 */
package com.brilaro.aifaceswap.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R

/** The template-categories screen (fragment_dalri_ro). */
class FragmentDalriRoBinding private constructor(
    private val rootView: ConstraintLayout,
    val icBack: AppCompatImageView,
    val rvTemplate: RecyclerView,
    val frameLayout: FrameLayout,
    val shimmerLayout: Shimmer,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /** The placeholder shown until the native ad loads. */
    class Shimmer(val root: ConstraintLayout)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDalriRoBinding {
            val root = inflater.inflate(R.layout.fragment_dalri_ro, parent, false)
            // With a null parent nothing is added, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments are evaluated in order and the root cast comes first, so a root that is not a
         * ConstraintLayout fails before any lookup runs.
         */
        @JvmStatic
        fun bind(view: View): FragmentDalriRoBinding = FragmentDalriRoBinding(
            view as ConstraintLayout,
            ViewBindings.findChildViewById(view, R.id.ic_back)!!,
            ViewBindings.findChildViewById(view, R.id.rvTemplate)!!,
            ViewBindings.findChildViewById(view, R.id.frameLayout)!!,
            Shimmer(ViewBindings.findChildViewById(view, R.id.shimmerLayout)!!),
        )
    }
}
