/*
 * Binds item_template_category, a FrameLayout cell holding a diagonal image, the template image
 * and a ShimmerFrameLayout placeholder. bind finds the three children in that order and stops at
 * the first one missing.
 */
package com.brilaro.aifaceswap.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R
import com.facebook.shimmer.ShimmerFrameLayout

/** Binding of item_template_category, one template of a home category row. */
class ItemTemplateCategoryBinding private constructor(
    private val rootView: FrameLayout,
    val diagonalImg: AppCompatImageView,
    val ivTemplate: AppCompatImageView,
    val shimmerContainer: ShimmerFrameLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemTemplateCategoryBinding {
            val root = inflater.inflate(R.layout.item_template_category, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ItemTemplateCategoryBinding {
            // id is updated before each nested lookup so that on failure it still names the view
            // not found; a later lookup runs only if every earlier one succeeded.
            var id = R.id.diagonalImg
            val diagonalImg = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (diagonalImg != null) {
                id = R.id.ivTemplate
                val ivTemplate = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (ivTemplate != null) {
                    id = R.id.shimmerContainer
                    val shimmerContainer = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, id)
                    if (shimmerContainer != null) {
                        // The root view must be a FrameLayout; any other root type makes this cast
                        // throw a ClassCastException.
                        return ItemTemplateCategoryBinding(view as FrameLayout, diagonalImg, ivTemplate, shimmerContainer)
                    }
                }
            }
            // Example: a layout lacking shimmerContainer reaches here with id set to
            // R.id.shimmerContainer, and the message holds that resource's full name.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
