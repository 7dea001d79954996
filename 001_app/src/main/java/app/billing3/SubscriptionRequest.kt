/*
 * Suspending helper that launches the subscription purchase for one product id after a web-view
 * check, using the details the controller already holds in subscriptionDetails.
 */
package app.billing3

import app.billing2.BillingManager
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

suspend fun CoroutineScope.requestSubscription(
    controller: BillingManager,
    callback: (Throwable?) -> Unit,
    productId: String
){
    try {
        val isWebViewEnabled = async(Dispatchers.IO) { checkWebViewEnabled(controller = controller) }.await()
        if(!isWebViewEnabled){
            CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.DEBUG, LogSource.Billing, null, "web view disabled", null))
            return
        }
        // Matches entries whose product id equals productId; only the first match is launched.
        val deferred = controller.subscriptionDetails?.filter { it.productId == productId }
        // A null or empty match logs and returns without calling callback; isNullOrEmpty also lets
        // deferred[0] below compile as non-null.
        if(deferred.isNullOrEmpty()){
            CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.ERROR, LogSource.Billing, null, "product ID not found", null))
            return
        }
        controller.launchSubscriptionFlow(productDetails = deferred[0], callback = callback)
    }catch (e: Throwable){
        CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.ERROR, LogSource.Billing, null, "error creating subscription request:${e.message}", null))
        // callback is reached only here, with the caught throwable, so it reports only failures
        // thrown by the check or by launchSubscriptionFlow.
        callback(e)
    }
}
