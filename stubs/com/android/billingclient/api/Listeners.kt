// Stand-in for Google Play Billing (com.android.billingclient.api), which needs the Play Store
// service and is not in the build: the listeners of the billing calls.
package com.android.billingclient.api

/** Hears the end of BillingClient.startConnection and the loss of the connection. */
interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

/** Hears the outcome of each purchase flow; purchases is null when nothing was bought. */
fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

/** Hears the answer of BillingClient.queryProductDetailsAsync. */
fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>)
}

/** Hears the answer of BillingClient.queryPurchasesAsync. */
fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>)
}

/** Hears the answer of BillingClient.acknowledgePurchase. */
fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}
