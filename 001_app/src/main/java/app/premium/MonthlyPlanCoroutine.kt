package app.premium

import com.brilaro.aifaceswap.ui.premium.PremiumFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun MonthlyPlanCoroutine(fragment: PremiumFragment) {
    // Stores true under the monthly plan key, and nothing here clears it.
    fragment.appPreferences.setPreference(true, "galberio_monthly_plan")
}

/** The block the task runners launch; the continuation slot is unused. */
fun MonthlyPlanCoroutine(fragment: PremiumFragment, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { MonthlyPlanCoroutine(fragment) }
