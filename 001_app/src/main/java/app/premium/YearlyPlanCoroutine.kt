package app.premium

import com.brilaro.aifaceswap.ui.premium.PremiumFragment

suspend fun YearlyPlanCoroutine(fragment: PremiumFragment) {
    // Stores true under the yearly plan key, and nothing here clears it.
    fragment.appPreferences.setPreference(true, "galberio_yearly_plan")
}
