/*
 * Reads the stored lifetime price once, or an empty string if none was saved, and shows it in the
 * binding's billingClient view when a binding exists.
 */
package app.premium.lifetime

import com.brilaro.aifaceswap.ui.lifetime_subscription.LifetimePremiumFragment
import kotlinx.coroutines.flow.first

suspend fun LifetimePremiumFragment.priceTextCoroutine() {
    val lifetimePrice = appPreferences.observePreference<String>(defaultValue = "", key = "lifetime_price")
    binding?.let {
        with(it.billingClient) {
            this.text = lifetimePrice.first()
        }
    }
}
