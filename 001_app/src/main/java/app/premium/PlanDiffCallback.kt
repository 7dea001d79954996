package app.premium

import androidx.recyclerview.widget.DiffUtil
import app.gallery.PremiumPagerModel

/**
 * Item callback of the plan rows ([kind] 4): a row is the same plan when its name is, and
 * unchanged when name and price are.
 */
class PlanDiffCallback(@Suppress("UNUSED_PARAMETER") kind: Int) : DiffUtil.ItemCallback<PremiumPagerModel>() {
    override fun areItemsTheSame(oldItem: PremiumPagerModel, newItem: PremiumPagerModel) = oldItem.name == newItem.name

    override fun areContentsTheSame(oldItem: PremiumPagerModel, newItem: PremiumPagerModel) = oldItem == newItem
}
