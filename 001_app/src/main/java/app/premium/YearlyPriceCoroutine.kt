package app.premium

import billing.PriceInfo
import com.brilaro.aifaceswap.ui.premium.PremiumFragment

suspend
fun YearlyPriceCoroutine(
    fragment: PremiumFragment,
    it: PriceInfo
) {
    // Caches the formatted price under the key that PriceLoadCoroutine reads.
    fragment.appPreferences.setPreference(it.formattedPrice, "yearly_price")
}
