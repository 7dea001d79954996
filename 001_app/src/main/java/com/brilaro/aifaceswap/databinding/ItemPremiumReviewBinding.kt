/*
 * Binds one review row of item_premium_review: a LinearLayout root holding a name and a review
 * text, exposed as @JvmField fields for Java callers.
 */
package com.brilaro.aifaceswap.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R

/** View binding of R.layout.item_premium_review (one review of PremiumFragmentNew). */
class ItemPremiumReviewBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvName: TextView,
    @JvmField val tvReview: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemPremiumReviewBinding {
            val root = inflater.inflate(R.layout.item_premium_review, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ItemPremiumReviewBinding {
            // id tracks the current lookup so the exception below names whichever of the two views
            // was missing first; the labelled run block jumps to that throw on a null.
            var id = R.id.tvName
            run missing@{
                val tvName = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@missing
                id = R.id.tvReview
                val tvReview = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@missing
                return ItemPremiumReviewBinding(rootView as LinearLayout, tvName, tvReview)
            }
            // Reached only when tvName or tvReview was not found; success has already returned
            // from inside the block.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
