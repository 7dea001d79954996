/*
 * Binds item_template, a ConstraintLayout row with a see-more button, a nested RecyclerView and a
 * category title. inflate creates it unattached, and bind looks up the three children by id.
 */
package com.brilaro.aifaceswap.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R

/** Binding of item_template, one template category row on home. */
class ItemTemplateBinding private constructor(
    private val rootView: ConstraintLayout,
    val btnSeeMore: AppCompatTextView,
    val rvCategory: RecyclerView,
    val tvCategory: AppCompatTextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemTemplateBinding {
            val root = inflater.inflate(R.layout.item_template, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ItemTemplateBinding {
            // Lookups nest so each runs only when the previous one succeeded; id is reassigned
            // before each so it always holds the id of the lookup that failed.
            var id = R.id.btnSeeMore
            val btnSeeMore = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (btnSeeMore != null) {
                id = R.id.rvCategory
                val rvCategory = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (rvCategory != null) {
                    id = R.id.tvCategory
                    val tvCategory = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (tvCategory != null) {
                        // Returned only when all three views exist; the root must be a
                        // ConstraintLayout or the cast throws.
                        return ItemTemplateBinding(view as ConstraintLayout, btnSeeMore, rvCategory, tvCategory)
                    }
                }
            }
            // Example: if rvCategory is absent, id is R.id.rvCategory here and tvCategory is never
            // searched.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
