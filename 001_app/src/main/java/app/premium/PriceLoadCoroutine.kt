package app.premium

import com.brilaro.aifaceswap.ui.premium.PremiumFragment
import kotlinx.coroutines.flow.first

/**
 * Each price is read once through first(), so later preference changes are not shown.
 */
suspend fun PriceLoadCoroutine(fragment: PremiumFragment) {
    val weeklyPlanPrice = fragment.appPreferences.observePreference(
        "",
        "weekly_price"
    )
    val monthlyPlanPrice = fragment.appPreferences.observePreference(
        "",
        "monthly_price",
    )
    val yearlyPlanPrice = fragment.appPreferences.observePreference(
        "",
        "yearly_price"
    )
    // The binding is checked again before each price, as each read may suspend
    fragment.binding?.let {
        // first() suspends until the preference emits. Nothing kept yet leaves what is shown: the
        // store's answer may have come in the meantime.
        it.weeklyPrice.text = weeklyPlanPrice.first().ifEmpty { it.weeklyPrice.text }
    }
    fragment.binding?.let {
        it.monthlyPrice.text = monthlyPlanPrice.first().ifEmpty { it.monthlyPrice.text }
    }
    fragment.binding?.let {
        it.yearlyPrice.text = yearlyPlanPrice.first().ifEmpty { it.yearlyPrice.text }
    }
}
