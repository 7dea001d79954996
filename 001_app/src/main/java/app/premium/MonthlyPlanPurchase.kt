package app.premium

import com.brilaro.aifaceswap.ui.premium.PremiumFragmentNew
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Marks the monthly plan as bought; the scope argument is unused.
 */
class MonthlyPlanPurchase(
    private val fragment: PremiumFragmentNew,
) : suspend (CoroutineScope) -> Unit {
    /** The form the purchase task launches it in; the continuation slot is unused. */
    constructor(fragment: PremiumFragmentNew, continuation: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.appPreferences.setPreference(true, "galberio_monthly_plan")
    }
}
