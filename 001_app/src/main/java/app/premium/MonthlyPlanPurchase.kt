package app.premium

import com.brilaro.aifaceswap.ui.premium.PremiumFragmentNew
import kotlinx.coroutines.CoroutineScope

/**
 * Marks the monthly plan as bought; the scope argument is unused.
 */
class MonthlyPlanPurchase(
    private val fragment: PremiumFragmentNew,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.appPreferences.setPreference(true, "galberio_monthly_plan")
    }
}
