package app.premium

import com.brilaro.aifaceswap.ui.premium.PremiumFragmentNew
import kotlinx.coroutines.CoroutineScope

/**
 * Marks the yearly plan as bought; the scope argument is unused.
 */
class YearlyPlanPurchase(private val fragment: PremiumFragmentNew) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.appPreferences.setPreference(true, "galberio_yearly_plan")
    }
}
