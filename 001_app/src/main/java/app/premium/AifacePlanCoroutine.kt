/*
 * Marks the aiface_1 preference true in the fragment's app preferences.
 */
package app.premium

import com.brilaro.aifaceswap.ui.premium.PremiumFragment

suspend fun AifacePlanCoroutine(fragment: PremiumFragment) {
    fragment.appPreferences.setPreference(true, "aiface_1")
}
