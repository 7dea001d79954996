package app.billing3

import android.os.Handler
import androidx.fragment.app.FragmentActivity
import app.billing2.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import utils.ViewAnimator

/*
 * The billing helper's slots of the merged BillingManager, under the names this package reads.
 * The same names stand for views where BillingManager is a view binding, so they are given per
 * package rather than as members.
 */

internal val BillingManager.activity: FragmentActivity?
    get() = rootOrScriptOrActivity as FragmentActivity?

internal val BillingManager.billingClient: BillingClient?
    get() = useTemplateButtonOrPartnerOrBillingClient as BillingClient?

/** The host screen; BillingListener and ProductListUpdater call it as a BillingView. */
internal val BillingManager.fragment: Any?
    get() = backButtonOrContentUrlOrHost

@Suppress("UNCHECKED_CAST")
internal val BillingManager.productDetails: ArrayList<ProductDetails>?
    get() = frameLayoutOrWebViewOrProductDetails as ArrayList<ProductDetails>?

@Suppress("UNCHECKED_CAST")
internal val BillingManager.subscriptionDetails: ArrayList<ProductDetails>?
    get() = shimmerOrInjectedResourcesOrSubscriptionDetails as ArrayList<ProductDetails>?

internal val BillingManager.mainHandler: Handler
    get() = categoryNameOrContextTypeOrHandler as Handler

/** Whether a WebView can run on this device, which the purchase flows need. */
internal fun checkWebViewEnabled(controller: BillingManager): Boolean =
    ViewAnimator.isWebViewEnabled(controller.activity)
