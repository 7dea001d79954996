/*
 * Records a lifetime purchase by setting two preference flags to true, and wraps that call as a
 * coroutine block that can be launched.
 */
package app.premium.lifetime

import com.brilaro.aifaceswap.ui.lifetime_subscription.LifetimePremiumFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun LifetimePremiumFragment.premiumPurchaseCoroutine() {
    // The click listener reads premium_purchase to decide whether to report an earlier purchase.
    appPreferences.setPreference(value = true, preferenceKey = "premium_purchase")
    appPreferences.setPreference(value = true, preferenceKey = "aiface_1")
}

/** The block the purchase task (kind 7) launches; the continuation slot is unused. */
fun PremiumPurchaseCoroutine(fragment: LifetimePremiumFragment, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { fragment.premiumPurchaseCoroutine() }
