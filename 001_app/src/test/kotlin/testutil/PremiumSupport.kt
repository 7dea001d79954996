package testutil

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import app.ads3.AdHelper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.brilaro.aifaceswap.R
import org.robolectric.Shadows.shadowOf

/** Reaching the paywalls from home, and the network the billing code sees. */
object Paywall {
    /** Home, reached as [HomeVisit.start] reaches it. */
    fun home() = HomeVisit.start()

    /** From home, the paywall the remote flags choose (lifetime, new, or the default). */
    fun open(lifetime: Boolean = false, new: Boolean = false): String? {
        AdHelper.nativeLoaded = lifetime
        AdHelper.splashLoaded = new
        HomeVisit.click(R.id.btnPro, 2.0)
        return AppRun.screen
    }

    private val connectivity get() = AppRun.app.getSystemService(ConnectivityManager::class.java)

    fun offline() = shadowOf(connectivity).setActiveNetworkInfo(null)
}

/**
 * Test-only: the billing stand-in's client [store] with one change, every purchase flow is paid
 * and its acknowledgement accepted. Put in place of an app billing helper's client, it answers
 * the purchases listener the app gave the stand-in.
 */
class PaidStore(private val store: BillingClient) : BillingClient() {
    private val main = Handler(Looper.getMainLooper())
    private val listener = store.javaClass.getDeclaredField("purchasesUpdatedListener")
        .apply { isAccessible = true }.get(store) as PurchasesUpdatedListener
    private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

    override val isReady get() = store.isReady
    override fun startConnection(listener: BillingClientStateListener) = store.startConnection(listener)
    override fun endConnection() = store.endConnection()
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        store.queryProductDetailsAsync(params, listener)
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        store.queryPurchasesAsync(params, listener)

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        main.post { listener.onPurchasesUpdated(ok, mutableListOf(Purchase("""{"purchaseToken":"paid"}""", "test"))) }
        return ok
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        main.post { listener.onAcknowledgePurchaseResponse(ok) }
    }

    companion object {
        /** Makes the purchases of an app billing helper (app.billing2.BillingManager) paid. */
        fun into(helper: app.billing2.BillingManager) {
            helper.useTemplateButtonOrPartnerOrBillingClient = PaidStore(helper.useTemplateButtonOrPartnerOrBillingClient as BillingClient)
        }
    }
}
