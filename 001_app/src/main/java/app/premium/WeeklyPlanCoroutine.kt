package app.premium

import com.brilaro.aifaceswap.ui.premium.PremiumFragment

suspend fun WeeklyPlanCoroutine(fragment: PremiumFragment) {
    // Stores true under the weekly plan key, and nothing here clears it.
    fragment.appPreferences.setPreference(true, "galberio_weekly_plan")
}
