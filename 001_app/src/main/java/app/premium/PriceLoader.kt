/*
 * Builds the price entries for the premium pager from billing product details and stores each
 * price in preferences. Plans are taken by position, with index 1 weekly, 0 monthly and 2 yearly,
 * so the caller must supply them in that order. Every pricing phase of every offer adds one pager
 * entry and overwrites the stored price, so the last phase's price is the one kept. A null or
 * empty list does nothing, not even a pager update.
 */
package app.premium

import android.util.Log
import app.gallery.PremiumPagerModel
import com.android.billingclient.api.ProductDetails
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.premium.PremiumFragmentNew
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class PriceLoader(
    private val priceItems: ArrayList<ProductDetails>?,
    private val fragment: PremiumFragmentNew,
) : suspend (CoroutineScope) -> Unit {

    /** The form the fragment launches it in; the continuation slot is unused. */
    constructor(priceItems: ArrayList<ProductDetails>?, fragment: PremiumFragmentNew, continuation: Continuation<*>?) :
        this(priceItems, fragment)

    override suspend fun invoke(scope: CoroutineScope) {
        val pricingList = ArrayList<PremiumPagerModel>()
        Log.d("sdsadsader", "askjdoasdoisdiosadio")
        priceItems?.takeIf { it.isNotEmpty() }?.let { plans ->
            try {
                // A list with fewer than three items throws here, before any preference is
                // written, and the catch leaves the pager unchanged.
                val weeklyPlan = plans.get(1)
                val monthlyPlan = plans.get(0)
                val yearlyPlan = plans.get(2)

                // Example: a weekly offer with a trial phase followed by a paid phase adds two
                // weekly entries, and weekly_price ends up as the paid phase's formatted price.
                weeklyPlan.subscriptionOfferDetails.orEmpty().forEach { offer ->
                    offer.pricingPhases.pricingPhaseList.forEach { phase ->
                        fragment.appPreferences.setPreference(phase.formattedPrice, "weekly_price")
                        pricingList.add(
                            PremiumPagerModel(
                                fragment.getString(R.string.weekly),
                                phase.formattedPrice
                            )
                        )
                    }
                }

                monthlyPlan.subscriptionOfferDetails.orEmpty().forEach { offer ->
                    offer.pricingPhases.pricingPhaseList.forEach { phase ->
                        fragment.appPreferences.setPreference(phase.formattedPrice, "monthly_price")
                        pricingList.add(
                            PremiumPagerModel(
                                fragment.getString(R.string.monthly),
                                phase.formattedPrice
                            )
                        )
                    }
                }

                yearlyPlan.subscriptionOfferDetails.orEmpty().forEach { offer ->
                    offer.pricingPhases.pricingPhaseList.forEach { phase ->
                        fragment.appPreferences.setPreference(phase.formattedPrice, "yearly_price")
                        pricingList.add(
                            PremiumPagerModel(
                                fragment.getString(R.string.yearly),
                                phase.formattedPrice
                            )
                        )
                    }
                }

                // Reading value creates the lazy adapter on first access; it receives the weekly,
                // monthly and yearly entries in that order.
                val pagerAdapter: GalbeRioListener = fragment.pagerAdapterLazy.value
                pagerAdapter.updateItems(pricingList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
