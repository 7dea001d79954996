/*
 * RecyclerView adapter that shows one row per entry in reviews, binding the name and review text
 * into an inflated item layout. The reviews list must be assigned before the RecyclerView asks for
 * the item count, or the lateinit access throws.
 */
package app.premium

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.gallery.PremiumReviewModel
import com.brilaro.aifaceswap.databinding.ItemPremiumReviewBinding

class ReviewAdapter : RecyclerView.Adapter<ReviewViewHolder>() {
    lateinit var reviews : List<PremiumReviewModel>

    override fun getItemCount(): Int {
        return reviews.size
    }

    override fun onBindViewHolder(
        holder: ReviewViewHolder,
        position: Int,
    ) {
        val review = reviews[position]

        // Display the reviewer's name and their review.
        holder.binding.tvName.text = review.reviewerName
        holder.binding.tvReview.text = review.review
    }

    /**
     * Inflated without attaching, because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ReviewViewHolder =
        ReviewViewHolder(
            ItemPremiumReviewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )
}
