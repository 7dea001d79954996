package app.premium

import androidx.recyclerview.widget.RecyclerView
import com.brilaro.aifaceswap.databinding.ItemPremiumReviewBinding

/** One review row of ReviewAdapter. */
class ReviewViewHolder(val binding: ItemPremiumReviewBinding) : RecyclerView.ViewHolder(binding.root)
