package app.premium

import com.brilaro.aifaceswap.ui.premium.PremiumFragment

suspend fun MonthlyPlanCoroutine(fragment: PremiumFragment) {
    // Stores true under the monthly plan key, and nothing here clears it.
    fragment.appPreferences.setPreference(true, "galberio_monthly_plan")
}
