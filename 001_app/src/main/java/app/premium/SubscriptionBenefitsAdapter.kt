/*
 * Shows subscription benefit items in a RecyclerView. ListAdapter diffs each submitted
 * PremiumPagerModel list with the callback given to the constructor, and the companion offers a
 * shared PlanDiffCallback for that. onCreateViewHolder inflates the benefits layout and checks
 * that its required child views exist. onBindViewHolder writes each item's name and price into the
 * holder's binding.
 */
package app.premium

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.messaging.ViewSlotHolder
import com.brilaro.aifaceswap.R
import app.premium.PlanDiffCallback as TemplateDiffCallback
import app.gallery.PremiumPagerModel

class SubscriptionBenefitsAdapter(diffCallback: DiffUtil.ItemCallback<PremiumPagerModel>): ListAdapter<PremiumPagerModel,BenefitsViewHolder>(diffCallback) {

    companion object{
        @JvmField
        val diffCallback = TemplateDiffCallback(4)
    }
    override fun onBindViewHolder(holder: BenefitsViewHolder, position: Int) {
        // The binding's e slot receives the item name and its d slot the price; both are cast to
        // TextView first.
        Log.d("GFTRRR", "price is ${getItem(position).price}")
        (holder.binding.e as TextView).text = getItem(position).name
        (holder.binding.d as TextView).text = getItem(position).price
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.subscriptions_benifits_layout, parent, false)
        // Each required child view is looked up; the first missing one is reported below
        var id = R.id.proIcon
        // id is reassigned before every lookup, so when a check fails it still holds the id of the
        // view that was missing, and the throw at the end uses it.
        if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
            id = R.id.topView
            val topView = ViewBindings.findChildViewById<View>(view, id)
            if (topView != null) {
                id = R.id.tvAdFree
                if (ViewBindings.findChildViewById<MaterialTextView>(view, id) != null) {
                    id = R.id.tvNowaterMark
                    if (ViewBindings.findChildViewById<MaterialTextView>(view, id) != null) {
                        id = R.id.tvPrice
                        val tvPrice = ViewBindings.findChildViewById<TextView>(view, id)
                        if (tvPrice != null) {
                            id = R.id.tvTitle
                            val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                            if (tvTitle != null) {
                                id = R.id.tvUnlimitedSwaps
                                if (ViewBindings.findChildViewById<MaterialTextView>(view, id) != null) {
                                    id = R.id.tvUnlockAllTemp
                                    if (ViewBindings.findChildViewById<MaterialTextView>(view, id) != null) {
                                        // Only topView, tvPrice and tvTitle go into the holder;
                                        // the other five views just have to exist. The root is
                                        // cast to ConstraintLayout, so the layout's root must be
                                        // one.
                                        val binding = ViewSlotHolder(view as ConstraintLayout, topView, tvPrice, tvTitle, 18)
                                        return BenefitsViewHolder(binding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the last id tried into
        // its full name, such as com.brilaro.aifaceswap:id/tvPrice.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
