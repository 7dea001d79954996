package ads.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.consent.ConsentResultHandler
import app.support.AdConsentUpdater
import app.support.AppPreferences
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import com.brilaro.aifaceswap.AppController
import com.example.mediationfeatures.DynamicMediationConsent
import dialog.DialogHolder
import kotlin.math.roundToInt

/**
 * The ads module's consent, purchase-restore and small screen helpers. Consent answers live in
 * the SharedPreferences "AD_SDK_PREFERENCES" (CONSENT_SHOWN, CONSENT_NOT_REQUIRED).
 */
object DensityUtils {
    /** Ads may be requested (false while the splash is showing). */
    @JvmField var adsFlag = true
    /** The consent flow has answered in this run. */
    @JvmField var consentAnswered = false
    /** A restore found and applied purchases in this run. */
    @JvmField var restoreFlag = false

    private fun sdkPreferences(context: Context) = context.getSharedPreferences("AD_SDK_PREFERENCES", Context.MODE_PRIVATE)

    /** Rounds a progress step to a whole number. */
    @JvmStatic
    fun div(value: Float): Int = value.roundToInt()

    /** Whether consent is given or not required. */
    @JvmStatic
    fun hasConsent(context: Context): Boolean {
        val prefs = sdkPreferences(context)
        return prefs.getBoolean("CONSENT_NOT_REQUIRED", false) || prefs.getBoolean("CONSENT_SHOWN", false)
    }

    /**
     * Runs the consent flow and then onDone. No consent form service runs here, so the answer is
     * "consent not required", which ConsentResultHandler records as accepted.
     */
    @JvmStatic
    fun showWithPreferences(activity: FragmentActivity, appPreferences: AppPreferences, onDone: () -> Unit) {
        val holder = DialogHolder(activity, sdkPreferences(activity))
        ConsentResultHandler(holder, System.currentTimeMillis(), {
            consentAnswered = true
            setupAdPreferences(activity, appPreferences, onDone)
        }, onDone).invoke(true, true)
    }

    /** Hands the recorded consent to the mediation networks, then onDone. */
    @JvmStatic
    fun setupAdPreferences(activity: Activity, appPreferences: AppPreferences, onDone: () -> Unit) {
        val consent = hasConsent(activity)
        AdConsentUpdater(consent, activity.applicationContext).update()
        DynamicMediationConsent.setConsents(activity.applicationContext, consent)
        onDone()
    }

    /** Asks the store for owned purchases and reports (true) when any premium purchase is there. */
    @JvmStatic
    fun restorePurchases(activity: FragmentActivity, appPreferences: AppPreferences, callback: (Any?) -> Any?) {
        val client = BillingClient.newBuilder(activity).setListener { _, _ -> }.enablePendingPurchases().build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    callback(false)
                    return
                }
                // The subscriptions, then the lifetime product.
                val subs = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                val inApp = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                client.queryPurchasesAsync(subs) { _, subscriptions ->
                    client.queryPurchasesAsync(inApp) { _, products ->
                        restoreFlag = subscriptions.isNotEmpty() || products.isNotEmpty()
                        if (restoreFlag) AppController.isPurchased = true
                        callback(restoreFlag)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /** Opens a link (a store page) in whatever app handles it. */
    @JvmStatic
    fun openLink(activity: Activity, link: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: Exception) {
        }
    }

    /** Tells the callback whether the activity shows the dark theme. */
    @JvmStatic
    fun attachCallback(activity: FragmentActivity, callback: (Any?) -> Any?) {
        val night = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        callback(night == Configuration.UI_MODE_NIGHT_YES)
    }
}
