package app.home.actions

import com.brilaro.aifaceswap.ui.home.HomeFragment
import com.google.android.gms.ads.MobileAds
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** lifecycleCollectCoroutine as a block for launch. The continuation argument is unused. */
class LifecycleCollectCoroutine(
    private val fragment: HomeFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = lifecycleCollectCoroutine(fragment)
}

/** notificationPermissionCoroutine as a block for launch. The continuation argument is unused. */
class NotificationPermissionCoroutine(
    private val fragment: HomeFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = notificationPermissionCoroutine(fragment)
}

/** termsTextCoroutine as a block for launch. The continuation argument is unused. */
class TermsTextCoroutine(
    private val fragment: HomeFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = termsTextCoroutine(fragment)
}

/**
 * Runs once the dynamic module "mediationFeatures" is installed: the ads SDK is initialised again
 * so it picks up the mediation adapters the module brings. The continuation argument is unused.
 */
class HomeTask(
    private val fragment: HomeFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.context?.applicationContext ?: return
        MobileAds.initialize(context, AdInitListener(0))
    }
}

/** Receives the selected language while the drawer's terms text waits; the value is not used. */
class HomeFlowCollector(
    @Suppress("UNUSED_PARAMETER") fragment: HomeFragment,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}

/** Records the restored purchase in the preferences (premium_purchase). */
internal suspend fun restoreAppState(fragment: HomeFragment) = PremiumPurchaseSaver(fragment)()
