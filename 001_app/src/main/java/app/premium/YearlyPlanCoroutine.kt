package app.premium

import com.brilaro.aifaceswap.ui.premium.PremiumFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun YearlyPlanCoroutine(fragment: PremiumFragment) {
    // Stores true under the yearly plan key, and nothing here clears it.
    fragment.appPreferences.setPreference(true, "galberio_yearly_plan")
}

/** The block the task runners launch; the continuation slot is unused. */
fun YearlyPlanCoroutine(fragment: PremiumFragment, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { YearlyPlanCoroutine(fragment) }
