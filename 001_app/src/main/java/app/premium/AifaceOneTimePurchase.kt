/*
 * Runs as a coroutine body that ignores its scope and stores true under "aiface_1" in the
 * fragment's preferences.
 */
package app.premium

import com.brilaro.aifaceswap.ui.premium.PremiumFragmentNew
import kotlinx.coroutines.CoroutineScope

class AifaceOneTimePurchase(
    private val fragment: PremiumFragmentNew,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.appPreferences.setPreference(true, "aiface_1")
    }
}
