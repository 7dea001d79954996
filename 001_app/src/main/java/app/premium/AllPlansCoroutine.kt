package app.premium

import com.brilaro.aifaceswap.ui.premium.PremiumFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Marks premium as bought once all three plans are (the purchase task launches it then); the
 * scope and continuation are unused.
 */
class AllPlansCoroutine(
    private val fragment: PremiumFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.appPreferences.setPreference(true, "premium_purchase")
    }
}
