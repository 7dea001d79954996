package app.billing3

import com.android.billingclient.api.ProductDetails

/** LifetimePremiumFragment's names for what its billing helper tells it. */
interface LifetimeBillingListener : BillingView {
    /** The one-time products were loaded. */
    fun onInAppProductsLoaded(activeSubs: ArrayList<ProductDetails>?)

    /** The subscriptions were loaded. */
    fun onSubscriptionProductsLoaded(weeklySubDetails: ArrayList<ProductDetails>?)

    /** A purchase went through. */
    fun onPurchaseSuccess()

    override fun onPurchaseCompleted() = onPurchaseSuccess()

    override fun showProducts(productDetails: List<ProductDetails>?) = onInAppProductsLoaded(productDetails?.let { ArrayList(it) })

    override fun showSubscriptions(subscriptionDetails: List<ProductDetails>?) =
        onSubscriptionProductsLoaded(subscriptionDetails?.let { ArrayList(it) })
}
