package app.premium.lifetime

import app.price.PriceHolder
import com.brilaro.aifaceswap.ui.lifetime_subscription.LifetimePremiumFragment

suspend fun LifetimePremiumFragment.priceSaveCoroutine(priceHolder: PriceHolder) {
  // Passes null as the value whenever info() returns null.
  appPreferences.setPreference(
    value = priceHolder.info()?.price,
    preferenceKey = "lifetime_price"
  )
}
