package app.premium.lifetime

import com.android.billingclient.api.ProductDetails as PriceHolder
import com.brilaro.aifaceswap.ui.lifetime_subscription.LifetimePremiumFragment

suspend fun LifetimePremiumFragment.priceSaveCoroutine(priceHolder: PriceHolder) {
  // Passes null as the value whenever there is no one-time offer.
  appPreferences.setPreference(
    value = priceHolder.oneTimePurchaseOfferDetails?.formattedPrice,
    preferenceKey = "lifetime_price"
  )
}
