package app.premium

import app.gallery.PremiumPagerModel

/** Takes the plan entries PriceLoader builds (PremiumFragmentNew's plan pager). */
interface GalbeRioListener {
    fun updateItems(items: ArrayList<PremiumPagerModel>)
}
