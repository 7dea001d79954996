/*
 * Suspending helper that buys the controller's first one-time product once a web-view check
 * passes. Errors are logged and never rethrown, and the DebounceOperators callback is only passed
 * on to launchProductFlow.
 */
package app.billing3

import app.billing2.BillingManager
import app.flow.DebounceOperators
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

suspend fun CoroutineScope.runProductFlow(controller: BillingManager, callback: DebounceOperators){
    try {
        // async followed at once by await suspends here until the check finishes on the IO
        // dispatcher.
        val isWebViewEnabled = async(Dispatchers.IO) { checkWebViewEnabled(controller = controller) }.await()
        if(!isWebViewEnabled){
            CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.DEBUG, LogSource.Billing, null, "web view disabled", null))
            return
        }
        // A null list stops silently; an empty one throws at get(0), and the catch logs it.
        val deferred = controller.productDetails?.get(0) ?: return
        controller.launchProductFlow(productDetails = deferred, callback = callback)
    }catch (e: Throwable){
        CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.ERROR, LogSource.Billing, null, "error launching product flow:${e.message}", null))
    }
}

/**
 * The lifetime screen's buy action as LifetimeClickListener hands it to BillingManager.launchEvent,
 * which buys the helper's first one-time product.
 */
class ProductFlowLauncher
