/*
 * Runnable, posted by BillingListener, that copies fetched product details into one of the
 * controller's lists and passes that list to the BillingView fragment. Argument order alone picks
 * the list: (controller, products) gives mode 1, subscriptions, and (products, controller) gives
 * mode 0, one-time products.
 */
package app.billing3

import com.android.billingclient.api.ProductDetails as k_2
import app.billing2.BillingManager
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductListUpdater private constructor(private val mode: Int, private val controller: BillingManager, private val products: ArrayList<k_2>) : Runnable {

    constructor(controller: BillingManager, products: ArrayList<k_2>) : this(1, controller, products)

    constructor(products: ArrayList<k_2>, controller: BillingManager) : this(0, controller, products)

    override fun run() {
        when(mode){

            // if product details
            0 -> {
                CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.DEBUG, LogSource.Billing, null, "products list :${products}", null))
                // addAll appends, so the caller clears the list before posting; if productDetails
                // is null nothing is added and showProducts receives null.
                controller.productDetails?.addAll(products)

                // call showProducts method of page controller
                (controller.fragment as BillingView).showProducts(controller.productDetails)
            }

            // if details are for subs
            else -> {
                controller.subscriptionDetails?.addAll(products)

                // call showSubscriptions method of page controller
                (controller.fragment as BillingView).showSubscriptions(controller.subscriptionDetails)
            }
        }
    }
}
