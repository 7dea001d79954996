package app.premium.lifetime

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.billing2.BillingManager
import com.android.billingclient.api.ProductDetails

/*
 * The merged BillingManager's slots under the names this package reads: the billing helper's
 * activity and one-time products (LifetimeClickListener), and the lifetime binding's price text
 * (PriceTextCoroutine), which sits in the slot named billingClient.
 */

internal val BillingManager.activity: FragmentActivity?
    get() = rootOrScriptOrActivity as FragmentActivity?

@Suppress("UNCHECKED_CAST")
internal val BillingManager.productDetails: ArrayList<ProductDetails>?
    get() = frameLayoutOrWebViewOrProductDetails as ArrayList<ProductDetails>?

internal val BillingManager.billingClient: TextView
    get() = useTemplateButtonOrPartnerOrBillingClient as TextView
