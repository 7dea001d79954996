package listeners

import app.billing3.BillingView
import com.android.billingclient.api.ProductDetails

/** PremiumFragmentNew's names for what its billing helper tells it. */
interface FaceSwapListener : BillingView {
    /** The one-time products were loaded. */
    fun onProductsLoaded(productDetailsList: ArrayList<ProductDetails>)

    /** The subscriptions were loaded. */
    fun loadReviews(listOfReviews: ArrayList<ProductDetails>)

    /** A purchase went through. */
    fun refreshOnUiThread()

    override fun onPurchaseCompleted() = refreshOnUiThread()

    override fun showProducts(productDetails: List<ProductDetails>?) = onProductsLoaded(ArrayList(productDetails.orEmpty()))

    override fun showSubscriptions(subscriptionDetails: List<ProductDetails>?) =
        loadReviews(ArrayList(subscriptionDetails.orEmpty()))
}
