// Stand-in for Google Play Billing (com.android.billingclient.api), which needs the Play Store
// service and is not in the build: the client. Connections succeed; product details come from the
// catalogue (Catalogue.kt), or a network error while the device is offline; every purchase flow
// ends unpaid (USER_CANCELED) and no purchase is ever owned. All answers come on the main looper.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import org.json.JSONArray

/** The billing client; build one with [newBuilder]. */
abstract class BillingClient {

    abstract val isReady: Boolean

    abstract fun startConnection(listener: BillingClientStateListener)

    abstract fun endConnection()

    abstract fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener)

    abstract fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult

    abstract fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener)

    abstract fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener)

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
        const val NETWORK_ERROR = 12
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder {
            this.listener = listener
            return this
        }

        fun enablePendingPurchases(): Builder = this

        fun build(): BillingClient =
            StoreClient(context.applicationContext, requireNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}

/** The stand-in store: sells the catalogue, and every purchase ends unpaid. */
private class StoreClient(
    private val context: Context,
    private val purchasesUpdatedListener: PurchasesUpdatedListener,
) : BillingClient() {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val catalogue: List<ProductDetails> by lazy {
        val entries = JSONArray(Catalogue.JSON)
        List(entries.length()) { ProductDetails(entries.getJSONObject(it)) }
    }

    override var isReady: Boolean = false
        private set

    override fun startConnection(listener: BillingClientStateListener) {
        mainHandler.post {
            isReady = true
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""))
        }
    }

    override fun endConnection() {
        isReady = false
    }

    /** Answers the catalogue entries whose id and type were asked for, in catalogue order; offline, a network error. */
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        mainHandler.post {
            if (!isReady) {
                listener.onProductDetailsResponse(disconnected(), ArrayList())
                return@post
            }
            if (!online()) {
                listener.onProductDetailsResponse(result(BillingResponseCode.NETWORK_ERROR, "Network error."), ArrayList())
                return@post
            }
            val found = catalogue.filter { details ->
                params.productList.any { it.productId == details.productId && it.productType == details.productType }
            }
            listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), ArrayList(found))
        }
    }

    /** Opens the flow; the user leaves it without paying, so the listener hears USER_CANCELED. */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return disconnected()
        mainHandler.post {
            purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null)
        }
        return result(BillingResponseCode.OK, "")
    }

    /** Nothing is ever owned: the answer is an empty list. */
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        mainHandler.post {
            if (!isReady) {
                listener.onQueryPurchasesResponse(disconnected(), ArrayList())
            } else {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), ArrayList())
            }
        }
    }

    /** No purchase is owned, so no token can be acknowledged. */
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        mainHandler.post {
            listener.onAcknowledgePurchaseResponse(
                if (!isReady) disconnected() else result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.")
            )
        }
    }

    @Suppress("DEPRECATION")
    private fun online(): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    private fun disconnected() = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.")

    private fun result(code: Int, message: String) =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()
}
