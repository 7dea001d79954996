/*
 * Saves a billing pricing phase's formatted price into the fragment's app preferences, either
 * directly or through the launchable block overload below.
 */
package app.premium

import com.android.billingclient.api.ProductDetails.PricingPhase as PriceInfo
import com.brilaro.aifaceswap.ui.premium.PremiumFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend
fun YearlyPriceCoroutine(
    fragment: PremiumFragment,
    it: PriceInfo
) {
    // yearly_price is the key PriceLoadCoroutine reads to fill the yearly price label, so the
    // stored text is what that label shows.
    fragment.appPreferences.setPreference(it.formattedPrice, "yearly_price")
}

/** The block the task runners launch; the continuation slot is unused. */
fun YearlyPriceCoroutine(fragment: PremiumFragment, it: PriceInfo, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { YearlyPriceCoroutine(fragment, it) }
