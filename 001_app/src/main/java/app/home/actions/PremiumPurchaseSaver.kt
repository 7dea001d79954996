/*
 * Each call stores true under the "premium_purchase" key in the fragment's app preferences.
 */
package app.home.actions

import com.brilaro.aifaceswap.ui.home.HomeFragment

class PremiumPurchaseSaver(
    private val fragment: HomeFragment,
) {
    suspend operator fun invoke() {
        fragment.appPreferences.setPreference(
            true, "premium_purchase"
        )
    }
}
