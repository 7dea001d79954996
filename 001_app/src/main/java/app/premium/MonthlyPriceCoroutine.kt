package app.premium

import billing.PriceInfo
import com.brilaro.aifaceswap.ui.premium.PremiumFragment

suspend fun MonthlyPriceCoroutine(
    fragment: PremiumFragment,
    it: PriceInfo
) {
    // Caches the formatted price under the key that PriceLoadCoroutine reads.
    fragment.appPreferences.setPreference(it.formattedPrice, "monthly_price")
}
