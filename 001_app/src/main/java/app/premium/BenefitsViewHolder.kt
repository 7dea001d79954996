package app.premium

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.ViewSlotHolder

/**
 * One plan row of SubscriptionBenefitsAdapter. The binding holds the row's root first, then
 * topView, tvPrice (d) and tvTitle (e).
 */
class BenefitsViewHolder(val binding: ViewSlotHolder) : RecyclerView.ViewHolder(binding.b as View)
