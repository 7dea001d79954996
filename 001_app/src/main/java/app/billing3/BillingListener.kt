/*
 * Handles Play Billing results for the controller: completed purchases, product-detail queries and
 * restored purchases. Query results go through a ProductListUpdater posted on
 * controller.mainHandler, which refills the controller's list and hands it to the BillingView
 * fragment. Restored purchases are acknowledged, and each acknowledgement reports to a fresh
 * listener built in mode 1. The mode passed in picks which list a detail query fills: 2 means
 * subscriptions and any other value means one-time products.
 */
package app.billing3

import com.android.billingclient.api.BillingResult as f_2
import com.android.billingclient.api.ProductDetails as k_2
import app.billing3.BillingResponses as m_2
import app.billing2.BillingManager
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource
import utils.ViewAnimator
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.android.billingclient.api.AcknowledgePurchaseParams as VerifyRequest

class BillingListener(private val controller: BillingManager, private val mode: Int) : m_2 {

    /**
     * Acts only when the response code is 0; controller.fragment must then be a BillingView, since
     * this cast sits outside any try.
     */
    override fun a(billingResult: f_2) {
        if (billingResult.responseCode == 0) {
            CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.INFO, LogSource.Billing, null, "purchase or subscription done", null))
            (controller.fragment as BillingView).onPurchaseCompleted()
        }
    }

    override fun b(
        billingResult: f_2?,
        list: ArrayList<k_2>
    ) {
        // Mode picks both the target list and the ProductListUpdater constructor: (controller,
        // list) builds its subscription mode and (list, controller) its product mode.
        when(mode){

            // processing subs details
            2 -> {
                // A null result or a non-zero code drops the subscription list without any log.
                if(billingResult?.responseCode == 0){
                    try {
                        if(!list.isEmpty()){
                            ViewAnimator.log(LogLevel.DEBUG, LogSource.Billing, "subs list size:${list.size}")
                            ViewAnimator.log(LogLevel.DEBUG, LogSource.Billing, "subs list details:${list}")
                            // Clearing now, before the 100 ms delayed post, means the updater's
                            // addAll replaces the old entries instead of appending to them; with a
                            // null subscriptionDetails both steps are skipped.
                            controller.subscriptionDetails?.clear()
                            controller.mainHandler.postDelayed(ProductListUpdater(controller, list), 100)
                        }else{
                            CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.DEBUG, LogSource.Billing, null, "no subscriptions available at store", null))
                        }
                    }catch (e: Throwable){
                        CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.ERROR, LogSource.Billing, null, "error querying subscription ids meta data:${e.message}", null))
                    }
                }
            }

            // processing product details
            else -> {
                try {
                    if(!list.isEmpty()){
                        CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.DEBUG, LogSource.Billing, null, "products list size:${list.size}", null))
                        controller.productDetails?.clear()
                        controller.mainHandler.postDelayed(ProductListUpdater(list, controller), 100)
                    }else{
                        CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.DEBUG, LogSource.Billing, null, "no products available at store", null))
                    }
                }catch (e: Throwable){
                    CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.ERROR, LogSource.Billing, null, "error querying product ids meta data:${e.message}", null))
                }
            }
        }
    }

    override fun c(
        billingResult: f_2,
        purchases: MutableList<com.android.billingclient.api.Purchase>?
    ) {
        // Any non-zero code or a null list is treated as having nothing to restore.
        if(billingResult.responseCode != 0 || purchases == null){
            CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.DEBUG, LogSource.Billing, null, "no old purchase found", null))
            return
        }
        purchases.forEach { purchase ->
            if(purchase == null){
                return
            }
            try {
                // The acknowledgement is keyed by the purchase token; a missing token throws into
                // the catch below, which logs it, and the loop goes on to the next purchase.
                val productId = purchase.purchaseToken
                    ?: throw IllegalArgumentException("Purchase token must be set")
                val params = VerifyRequest.newBuilder().apply {
                    setPurchaseToken(productId)
                }.build()
                // Each acknowledgement is sent without waiting for it, and its result goes to a
                // new BillingListener built in mode 1.
                controller.billingClient?.acknowledgePurchase(params, BillingListener(controller,1))
            }catch (e: Throwable){
                CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.ERROR, LogSource.Billing, null, "error verifySubPurchase:${e.message}", null))
            }
        }
    }
}
