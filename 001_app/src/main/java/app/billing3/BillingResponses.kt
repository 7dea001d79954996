package app.billing3

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * The billing client's answer listeners in one (BillingListener implements it): a hears an
 * acknowledgement, b a product details answer, c a list of purchases (bought now or owned).
 */
interface BillingResponses :
    AcknowledgePurchaseResponseListener,
    ProductDetailsResponseListener,
    PurchasesResponseListener,
    PurchasesUpdatedListener {

    fun a(billingResult: BillingResult)

    fun b(billingResult: BillingResult?, list: ArrayList<ProductDetails>)

    fun c(billingResult: BillingResult, purchases: MutableList<Purchase>?)

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) = a(billingResult)

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>) =
        b(billingResult, ArrayList(productDetailsList))

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) =
        c(billingResult, purchases)

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) =
        c(billingResult, purchases)
}
