package app.premium.lifetime

import com.brilaro.aifaceswap.ui.lifetime_subscription.LifetimePremiumFragment

/**
 * Both flags are set together; the lifetime click handler only checks premium_purchase.
 */
suspend fun LifetimePremiumFragment.premiumPurchaseCoroutine() {
    appPreferences.setPreference(value = true, preferenceKey = "premium_purchase")
    appPreferences.setPreference(value = true, preferenceKey = "aiface_1")
}
