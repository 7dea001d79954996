/*
 * Backs the premium screen's plan pager. Each page inflates subscriptions_benifits_layout, the
 * holder finds its two text views once, and binding copies the entry's name and price into them.
 * The list passed in is the adapter's own storage, and updateItems, called through
 * GalbeRioListener, swaps its contents and redraws every page.
 */
package paywall

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.PremiumPagerModel
import app.premium.GalbeRioListener
import com.brilaro.aifaceswap.R

/** PremiumFragmentNew's plan pager: one page per plan entry, with its name and price. */
class PremiumPagerAdapter(
    private val items: MutableList<PremiumPagerModel>,
) : RecyclerView.Adapter<PremiumPagerAdapter.PlanViewHolder>(), GalbeRioListener {

    class PlanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTitle)
        val price: TextView = view.findViewById(R.id.tvPrice)
    }

    /** Replaces the pages with the given entries. */
    override fun updateItems(items: ArrayList<PremiumPagerModel>) {
        this.items.clear()
        this.items.addAll(items)
        // Redraws all pages, because the new list may differ from the old one in both length and
        // content.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder =
        PlanViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.subscriptions_benifits_layout, parent, false))

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        holder.title.text = items[position].name
        holder.price.text = items[position].price
    }
}
