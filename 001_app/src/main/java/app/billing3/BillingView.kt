package app.billing3

import com.android.billingclient.api.ProductDetails

/**
 * The screen a billing helper works for (its host): BillingListener and ProductListUpdater tell it
 * about loaded products and a completed purchase. Each premium screen names these three calls
 * its own way, through its own sub-interface.
 */
interface BillingView {
    /** A purchase went through and is acknowledged. */
    fun onPurchaseCompleted()

    /** The one-time products were loaded. */
    fun showProducts(productDetails: List<ProductDetails>?)

    /** The subscriptions were loaded. */
    fun showSubscriptions(subscriptionDetails: List<ProductDetails>?)
}
