package app.premium

import com.brilaro.aifaceswap.ui.premium.PremiumFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun WeeklyPlanCoroutine(fragment: PremiumFragment) {
    // Stores true under the weekly plan key, and nothing here clears it.
    fragment.appPreferences.setPreference(true, "galberio_weekly_plan")
}

/** The block the task runners launch; the continuation slot is unused. */
fun WeeklyPlanCoroutine(fragment: PremiumFragment, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { WeeklyPlanCoroutine(fragment) }
