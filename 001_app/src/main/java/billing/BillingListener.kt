package billing

import app.billing3.BillingView
import com.android.billingclient.api.ProductDetails

/** PremiumFragment's names for what its billing helper tells it. */
interface BillingListener : BillingView {
    /** The one-time products were loaded. */
    fun onProductsLoaded(products: ArrayList<ProductDetails>)

    /** The subscriptions were loaded. */
    fun showProducts(products: ArrayList<ProductDetails>)

    /** A purchase went through. */
    fun onBillingReady()

    override fun onPurchaseCompleted() = onBillingReady()

    override fun showProducts(productDetails: List<ProductDetails>?) = onProductsLoaded(ArrayList(productDetails.orEmpty()))

    override fun showSubscriptions(subscriptionDetails: List<ProductDetails>?) =
        showProducts(ArrayList(subscriptionDetails.orEmpty()))
}
