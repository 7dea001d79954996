/*
 * Keeps eight untyped slots that a view binding, an OM SDK ad session and a Play Billing helper
 * each fill in their own way, and its typed getters and purchase methods cast the slots back to
 * the role they expect. In the billing role, the constructor builds a BillingClient, connects it
 * and, after an OK setup, queries in-app and subscription details, which BillingListener receives
 * along with purchase updates. A purchase call then looks its product up in the loaded details,
 * builds BillingFlowParams and posts launchBillingFlow to the main looper after 300 ms. A purchase
 * made before the queries answer finds empty lists and launches nothing. Errors are caught and
 * logged from an IO coroutine, and some paths also hand them to an onError callback.
 */
package app.billing2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import app.billing3.BillingView as BillingHost
import app.billing3.BillingListener
import app.billing3.ProductFlowLauncher
import app.flow.DebounceOperators
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.material.button.MaterialButton
import com.google.common.collect.ImmutableList
import com.brilaro.aifaceswap.R
import databinding.ShimmerBinding

import eightbitlab.com.blurview.BlurView
import logging.LogSource as EventCategory
import logging.LogLevel as EventLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.ViewAnimator as NetworkUtils

import java.util.UUID

/**
 * Holds one of three layouts in the same slots: the views of a screen (the gender changer home
 * or the lifetime premium screen), an ad session context, or the state of the billing flow.
 */
class BillingManager {
    /**
     * Holds the binding's ConstraintLayout root, the OM SDK script text, or the FragmentActivity
     * that purchase flows launch from. The root getter and the launch methods cast it to the type
     * their role expects, so reading it in another role throws ClassCastException.
     */
    @JvmField
    var rootOrScriptOrActivity: Any? = null
    /**
     * Holds the blur view, the custom reference data string, or the subscription id list,
     * depending on which constructor filled it. closeBtn reads it as a View.
     */
    @JvmField
    var blurViewOrReferenceDataOrSubscriptionIds: Any? = null
    /**
     * Holds the back button, the content URL, or the host cast to Fragment.
     */
    @JvmField
    var backButtonOrContentUrlOrHost: Any? = null
    /**
     * Holds the use-template button, the ad partner, or the BillingClient. In the billing role it
     * stays null when there is no activity or the builder throws, and every launch then skips
     * launchBillingFlow through its null-safe call.
     */
    @JvmField
    var useTemplateButtonOrPartnerOrBillingClient: Any? = null
    /**
     * Holds the frame layout, the WebView (createAdSession passes null), or the list of loaded
     * one-time product details that purchase and launchEvent search.
     */
    @JvmField
    var frameLayoutOrWebViewOrProductDetails: Any? = null
    /**
     * Holds the shimmer binding, the map of injected verification resources, or the loaded
     * subscription details that purchaseSubscription and getSubscriptionProducts read. Its type is
     * Any? because inflate stores a ShimmerBinding here, not a View.
     */
    @JvmField
    var shimmerOrInjectedResourcesOrSubscriptionDetails: Any? = null
    /**
     * Holds the title bar, the copied verification script resource list, or the product id list.
     */
    @JvmField
    var titleBarOrScriptResourcesOrProductIds: Any? = null
    /**
     * Holds the category name view, the ad context type, or a main-looper Handler.
     */
    @JvmField
    var categoryNameOrContextTypeOrHandler: Any? = null

    /**
     * View-binding role: each view goes into its own slot unchanged. inflate calls this only after
     * it has found every required view.
     */
    constructor(
        root: ConstraintLayout,
        blurView: View,
        backButton: View,
        useTemplateButton: View,
        frameLayout: View,
        shimmerLayout: Any?,
        titleBar: View,
        tvCategoryName: AppCompatTextView,
    ) {
        rootOrScriptOrActivity = root
        blurViewOrReferenceDataOrSubscriptionIds = blurView
        backButtonOrContentUrlOrHost = backButton
        useTemplateButtonOrPartnerOrBillingClient = useTemplateButton
        frameLayoutOrWebViewOrProductDetails = frameLayout
        shimmerOrInjectedResourcesOrSubscriptionDetails = shimmerLayout
        titleBarOrScriptResourcesOrProductIds = titleBar
        categoryNameOrContextTypeOrHandler = tvCategoryName
    }

    /**
     * Ad-session role: createAdSession checks the inputs before calling this.
     */
    constructor(
        partner: l3.e_2?,
        webView: WebView?,
        omSdkJavaScriptSource: String?,
        verificationScriptResources: List<r5.h>?,
        contentUrl: String?,
        customReferenceData: String?,
        contextType: r5.c_2?,
    ) {
        // The resource list and the map are created even when verificationScriptResources is null.
        // Those slots then hold an empty list and an empty map, never null.
        val resources = ArrayList<r5.h>()
        titleBarOrScriptResourcesOrProductIds = resources
        val injectedResources = HashMap<String, r5.h>()
        shimmerOrInjectedResourcesOrSubscriptionDetails = injectedResources
        useTemplateButtonOrPartnerOrBillingClient = partner
        frameLayoutOrWebViewOrProductDetails = webView
        rootOrScriptOrActivity = omSdkJavaScriptSource
        categoryNameOrContextTypeOrHandler = contextType
        if (verificationScriptResources != null) {
            resources.addAll(verificationScriptResources)
            // Every verification resource is injected under a random key
            for (resource in verificationScriptResources) {
                // A fresh key for each entry keeps the keys distinct. If the same resource appears
                // twice, it gets two map entries: two inputs give a list of 2 and a map of 2.
                val key = UUID.randomUUID().toString()
                injectedResources[key] = resource
            }
        }
        backButtonOrContentUrlOrHost = contentUrl
        blurViewOrReferenceDataOrSubscriptionIds = customReferenceData
    }

    /**
     * Billing role: the steps run in order. It stores the inputs, creates empty detail lists,
     * builds the client, and only then starts the connection, whose callbacks need the client.
     */
    constructor(
        activity: FragmentActivity?,
        productIds: ArrayList<String>,
        subscriptionIds: ArrayList<String>,
        host: BillingHost?,
    ) {
        rootOrScriptOrActivity = activity
        titleBarOrScriptResourcesOrProductIds = productIds
        blurViewOrReferenceDataOrSubscriptionIds = subscriptionIds
        // A non-null host that is not a Fragment makes this cast throw ClassCastException in the
        // constructor.
        backButtonOrContentUrlOrHost = host as Fragment?
        val productDetails = ArrayList<ProductDetails>()
        frameLayoutOrWebViewOrProductDetails = productDetails
        val subscriptionDetails = ArrayList<ProductDetails>()
        shimmerOrInjectedResourcesOrSubscriptionDetails = subscriptionDetails
        // The handler is bound to the main looper, so anything posted to it runs on the UI thread.
        categoryNameOrContextTypeOrHandler = Handler(Looper.getMainLooper())
        // NetworkUtils is given the application context here, before purchaseSubscription later
        // asks it isOnline.
        if (activity != null) {
            val applicationContext = activity.applicationContext
            if (applicationContext != null) {
                NetworkUtils.init(applicationContext)
            }
        }
        // Every error logged from this constructor uses the Billing category and the ERROR level.
        val category = EventCategory.Billing
        val level = EventLevel.ERROR
        // Without an activity, no client is built, so the connection step below is skipped as
        // well.
        if (activity != null) {
            try {
                // The billing library's builder rejects a build without enablePendingPurchases.
                // The purchase listener logs each result code and hands a paid purchase to
                // BillingListener, which acknowledges it and tells the host.
                useTemplateButtonOrPartnerOrBillingClient =
                    BillingClient.newBuilder(activity).enablePendingPurchases()
                        .setListener { billingResult, purchases ->
                            when (billingResult.responseCode) {
                                BillingClient.BillingResponseCode.OK -> {
                                    Log.d("BillingManager", "onPurchasesUpdated() -> purchase state ok")
                                    BillingListener(this, 1).c(billingResult, purchases)
                                }

                                // An already-owned item is only logged. Its purchases are not
                                // handed to BillingListener in this branch.
                                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ->
                                    Log.d("BillingManager", "onPurchasesUpdated: ITEM_ALREADY_OWNED")

                                BillingClient.BillingResponseCode.USER_CANCELED ->
                                    Log.d("BillingManager", "onPurchasesUpdated: User canceled the purchase")

                                BillingClient.BillingResponseCode.SERVICE_TIMEOUT ->
                                    Log.d("BillingManager", "onPurchasesUpdated: communication Error")

                                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE ->
                                    Log.d("BillingManager", "onPurchasesUpdated: billing un available")

                                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ->
                                    Log.d("BillingManager", "onPurchasesUpdated: service un available")

                                else -> Log.e(
                                    "BillingManager",
                                    "onPurchasesUpdated fun -> An error occurred during purchase!, reason: $billingResult"
                                )
                            }
                        }.build()
            } catch (throwable: Throwable) {
                // The log call runs on a new IO coroutine that nothing keeps or waits for. The
                // client stays null after this failure.
                val msg = "error billingSetup:" + throwable.message
                CoroutineScope(Dispatchers.IO).launch {
                    Log.e(category.name, "$level: $msg")
                }
            }
        }
        try {
            // The nullable cast gives null when there was no activity or the builder threw, and no
            // connection is started then.
            val client = useTemplateButtonOrPartnerOrBillingClient as BillingClient?
            if (client != null) {
                client.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        // A setup that is not OK queries nothing, so both lists stay empty. Only a
                        // later disconnect triggers another connection attempt.
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // One query per product type. With productIds ["a", "b"], a single
                            // INAPP request carries both ids.
                            queryProductDetails(productIds, BillingClient.ProductType.INAPP, productDetails)
                            queryProductDetails(subscriptionIds, BillingClient.ProductType.SUBS, subscriptionDetails)
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        // This reconnects at once with the same listener. Each successful setup
                        // queries again and refills the same detail lists.
                        client.startConnection(this)
                    }

                    private fun queryProductDetails(
                        ids: List<String>,
                        productType: String,
                        target: MutableList<ProductDetails>,
                    ) {
                        // An empty id list sends no query, so the matching detail list stays
                        // empty.
                        if (ids.isEmpty()) return
                        val products = ids.map {
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(it).setProductType(productType).build()
                        }
                        val queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder().setProductList(products).build()
                        // The returned list is copied into a new ArrayList before it is handed on.
                        // Subscription results and in-app results pass different values to
                        // BillingListener.
                        client.queryProductDetailsAsync(queryProductDetailsParams) { result, productDetailsList ->
                            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                                // Only an OK answer is handed to BillingListener, which refills the
                                // target and shows it to the host. Any other response leaves the
                                // target unchanged, with nothing logged.
                                BillingListener(this@BillingManager, if (productType == BillingClient.ProductType.SUBS) 2 else 0)
                                    .b(result, ArrayList(productDetailsList))
                            }
                        }
                    }
                })
            }
        } catch (throwable: Throwable) {
            val msg = "establishConnection() -> error start billing connection:" + throwable.message
            CoroutineScope(Dispatchers.IO).launch {
                Log.e(category.name, "$level: $msg")
            }
        }
    }

    /**
     * The empty constructor leaves every slot null. Getters that cast to a non-null type then
     * throw, isClientReadyTest returns false, and purchase launches nothing.
     */
    constructor()

    /** The layout's root, when this holds a view binding. */
    val root: ConstraintLayout
        get() = rootOrScriptOrActivity as ConstraintLayout

    // The lifetime premium screen's views, when R.layout.fragment_lifetime_premium is bound into
    // the slots of the first constructor.

    val closeBtn: View
        get() = blurViewOrReferenceDataOrSubscriptionIds as View

    /**
     * In the gender-changer binding this slot holds a MaterialButton. That class is a TextView
     * subclass, so the cast succeeds there too.
     */
    val lifeTimePrice: TextView
        get() = useTemplateButtonOrPartnerOrBillingClient as TextView

    val premiumBtn: View
        get() = shimmerOrInjectedResourcesOrSubscriptionDetails as View

    val privacyPolicy: View
        get() = titleBarOrScriptResourcesOrProductIds as View

    /**
     * In the gender-changer binding this slot holds tvCategoryName. In the billing role it holds a
     * Handler, which is not a View, so the cast throws.
     */
    val termOfCondition: View
        get() = categoryNameOrContextTypeOrHandler as View

    // The billing helper's calls, for a manager made by the billing constructor. The names that
    // stand for a slot in more than one role (activity, fragment, billingClient, productDetails,
    // subscriptionDetails, mainHandler) are given per package, typed for the role read there.

    /** Whether the billing client is connected. */
    fun isClientReadyTest(): Boolean =
        (useTemplateButtonOrPartnerOrBillingClient as BillingClient?)?.isReady == true

    /** The loaded subscriptions whose ids are among productIds. */
    fun getSubscriptionProducts(productIds: List<String>): ArrayList<ProductDetails> =
        ArrayList((shimmerOrInjectedResourcesOrSubscriptionDetails as ArrayList<*>).filterIsInstance<ProductDetails>()
            .filter { it.productId in productIds })

    /** Buys the subscription productId through purchaseSubscription; errors are dropped. */
    fun launchSubscriptionFlow(activity: Activity, productId: String) = purchaseSubscription(this, productId) {}

    /**
     * productId is treated as a subscription id. purchaseSubscription searches only the
     * subscription list, so a one-time product id launches nothing.
     */
    fun launchPurchaseFlow(productId: String) = purchaseSubscription(this, productId) {}

    /**
     * onError is called only when something throws. Being offline or having no loaded
     * subscriptions just logs and returns without calling it.
     */
    fun subscribe(productId: String, onError: (Throwable) -> Unit) = purchaseSubscription(this, productId, onError)

    /**
     * The callback is called only when building or posting the flow throws. It stays uncalled on
     * success and when the product has no subscription offers.
     */
    fun launchSubscriptionFlow(productDetails: ProductDetails, callback: (Throwable?) -> Unit) =
        launchSubFlow(this, productDetails, callback)

    /**
     * A product without one-time offer details returns without launching and without a log line.
     */
    fun launchProductFlow(productDetails: ProductDetails, callback: DebounceOperators?) =
        launchProdFlow(this, productDetails, callback)

    /** Buys the loaded one-time product productId; an id not loaded (yet) launches nothing. */
    fun purchase(productId: String) {
        // The nullable cast returns early for a manager whose slot is null. With ids "x" and "y"
        // loaded, purchase("z") finds no match and returns.
        val productDetails = (frameLayoutOrWebViewOrProductDetails as ArrayList<*>?)
            ?.filterIsInstance<ProductDetails>()?.firstOrNull { it.productId == productId } ?: return
        launchProdFlow(this, productDetails, null)
    }

    /** Buys the first loaded one-time product; the launcher carries nothing the flow reads. */
    fun launchEvent(launcher: ProductFlowLauncher) {
        // "First" follows the order in which the list was filled.
        val productDetails = (frameLayoutOrWebViewOrProductDetails as ArrayList<*>?)
            ?.filterIsInstance<ProductDetails>()?.firstOrNull() ?: return
        launchProdFlow(this, productDetails, null)
    }

    companion object {
        /** purchaseSubscription under the name PremiumClickHandler calls. */
        @JvmStatic
        fun launchPurchase(manager: BillingManager, productId: String, onError: (Throwable) -> Unit) =
            purchaseSubscription(manager, productId, onError)

        /**
         * Builds flow params for a one-time product only. The product must have one-time offer
         * details, otherwise nothing happens.
         */
        @JvmStatic
        fun launchProdFlow(manager: BillingManager, productDetails: ProductDetails, collector: DebounceOperators?) {
            try {
                if (productDetails.oneTimePurchaseOfferDetails != null) {
                    val productDetailsParamsList: ImmutableList<BillingFlowParams.ProductDetailsParams> =
                        ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                        )
                    if (productDetailsParamsList.isNotEmpty()) {
                        val billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build()
                        // The launch waits 300 ms on the main looper. It reads the activity and
                        // the client from the slots when it runs, not when it is queued, so a null
                        // activity or a null client at that moment skips the launch.
                        Handler(Looper.getMainLooper()).postDelayed({
                            val activity = manager.rootOrScriptOrActivity as FragmentActivity?
                            val billingClient = manager.useTemplateButtonOrPartnerOrBillingClient as BillingClient?
                            if (activity != null) {
                                billingClient?.launchBillingFlow(activity, billingFlowParams)
                            }
                        }, 300L)
                        return
                    }
                }
            } catch (throwable: Throwable) {
                val level = EventLevel.ERROR
                val category = EventCategory.Billing
                val msg = "launchProdFlow() -> error launching product flow:" + throwable.message
                CoroutineScope(Dispatchers.IO).launch {
                    Log.e(category.name, "$level: $msg")
                }
            }
        }

        /**
         * Launches a subscription purchase. Errors go to the log and to onError, but a product
         * with no offers or no offer token returns quietly.
         */
        @JvmStatic
        fun launchSubFlow(manager: BillingManager, productDetails: ProductDetails, onError: (Throwable) -> Unit) {
            try {
                val offerDetails = productDetails.subscriptionOfferDetails
                // A null or empty offer list ends here without a log line or an onError call.
                if (offerDetails != null && !offerDetails.isEmpty()) {
                    val builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                    // The first subscription offer is the one that gets bought
                    val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken
                    if (offerToken != null) {
                        val productDetailsParamsList: ImmutableList<BillingFlowParams.ProductDetailsParams> =
                            ImmutableList.of(
                                builder.setOfferToken(offerToken).build()
                            )
                        if (productDetailsParamsList.isNotEmpty()) {
                            val billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()
                            // Same deferred launch as launchProdFlow: after 300 ms on the main
                            // looper, using the activity and client stored at that time.
                            Handler(Looper.getMainLooper()).postDelayed({
                                val activity = manager.rootOrScriptOrActivity as FragmentActivity?
                                val billingClient =
                                    manager.useTemplateButtonOrPartnerOrBillingClient as BillingClient?
                                if (activity != null) {
                                    billingClient?.launchBillingFlow(activity, billingFlowParams)
                                }
                            }, 300L)
                            return
                        }
                    }
                }
            } catch (throwable: Throwable) {
                val level = EventLevel.ERROR
                val category = EventCategory.Billing
                val msg = "launchSubFlow() -> error launching subscription flow:" + throwable.message
                CoroutineScope(Dispatchers.IO).launch {
                    Log.e(category.name, "$level: $msg")
                }
                // onError runs after the log coroutine has been started, not after it finishes, so
                // the two can happen in either order.
                onError(throwable)
            }
        }

        /**
         * Checks the ad-session inputs, then builds the ad-session role with no WebView and a
         * NATIVE context type.
         */
        @JvmStatic
        fun createAdSession(
            partner: l3.e_2?,
            omSdkJavaScriptSourceInJs: String?,
            omSdkVerificationScriptResourcesInList: List<r5.h>?,
            contentUrl: String?,
            customReferenceData: String?,
        ): BillingManager {
            Z8.l_2.d(omSdkJavaScriptSourceInJs, "OM SDK JS script content is null")
            Z8.l_2.d(
                omSdkVerificationScriptResourcesInList,
                "VerificationScriptResources is null"
            )
            // The limit is inclusive. 256 characters pass, 257 throw, and null skips the check.
            if (customReferenceData != null && customReferenceData.length > 256) {
                throw IllegalArgumentException("CustomReferenceData is greater than 256 characters")
            }
            return BillingManager(
                partner,
                null as WebView?,
                omSdkJavaScriptSourceInJs,
                omSdkVerificationScriptResourcesInList,
                contentUrl,
                customReferenceData,
                r5.c_2.NATIVE
            )
        }

        /** Binds the gender changer home layout; the first missing view aborts with its resource name. */
        @JvmStatic
        fun inflate(
            inflater: LayoutInflater, parent: ViewGroup?,
        ): BillingManager {
            // The view is not attached to parent; the caller adds it.
            val root =
                inflater.inflate(R.layout.fragment_gender_changer_home, parent, false)
            // id always holds the last view looked up. When a lookup fails, the exception below
            // names that view.
            var id = R.id.blurView
            val blurView = ViewBindings.findChildViewById<BlurView>(root, id)
            if (blurView != null) {
                id = R.id.btnBack
                val backButton = ViewBindings.findChildViewById<AppCompatImageView>(root, id)
                if (backButton != null) {
                    id = R.id.btnUseTemplate
                    val useTemplateButton = ViewBindings.findChildViewById<MaterialButton>(root, id)
                    if (useTemplateButton != null) {
                        id = R.id.frameLayout
                        val frameLayout = ViewBindings.findChildViewById<FrameLayout>(root, id)
                        if (frameLayout != null) {
                            id = R.id.guide1
                            // guide1 and ivTemplate must be present, but they are not stored.
                            if (ViewBindings.findChildViewById<Guideline>(root, id) != null) {
                                id = R.id.ivTemplate
                                if (ViewBindings.findChildViewById<ImageFilterView>(root, id) != null) {
                                    id = R.id.shimmerLayout
                                    val shimmerView = ViewBindings.findChildViewById<View>(root, id)
                                    if (shimmerView != null) {
                                        // The included shimmer layout is wrapped in its own
                                        // binding, and that binding fills the slot.
                                        val shimmerLayout = ShimmerBinding.bind(shimmerView)
                                        id = R.id.titleBar
                                        val titleBar = ViewBindings.findChildViewById<View>(root, id)
                                        if (titleBar != null) {
                                            id = R.id.tvCategoryName
                                            val tvCategoryName =
                                                ViewBindings.findChildViewById<AppCompatTextView>(root, id)
                                            if (tvCategoryName != null) {
                                                return BillingManager(
                                                    root as ConstraintLayout, blurView, backButton,
                                                    useTemplateButton, frameLayout, shimmerLayout, titleBar,
                                                    tvCategoryName,
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // getResourceName gives the form package:id/entry, for example ending in id/titleBar
            // when the title bar is missing.
            val resourceName = root.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        /**
         * Checks in order: online, subscriptions loaded, activity present. Only an exception
         * thrown in this try reaches onError.
         */
        @JvmStatic
        fun purchaseSubscription(billingManager: BillingManager, productID: String, onError: (Throwable) -> Unit) {
            val category = EventCategory.Billing
            val level = EventLevel.ERROR
            try {
                // Offline means a log line and a return, without calling onError.
                if (!NetworkUtils.isOnline()) {
                    CoroutineScope(Dispatchers.IO).launch {
                        Log.e(category.name, "$level: No Internet Connection")
                    }
                    return
                }
                // The nullable cast treats a null slot the same as an empty list.
                val subscriptionDetails =
                    billingManager.shimmerOrInjectedResourcesOrSubscriptionDetails as ArrayList<*>?
                if (subscriptionDetails == null || subscriptionDetails.isEmpty()) {
                    CoroutineScope(Dispatchers.IO).launch {
                        Log.e(category.name, "$level: No Subscription is available or getting invalid item")
                    }
                    return
                }
                // A null activity falls through to the end of the method without a log line or a
                // callback.
                val activity = billingManager.rootOrScriptOrActivity as FragmentActivity?
                if (activity != null) {
                    // The lookup and the launch run in the activity's lifecycle scope. If the
                    // activity is destroyed first, they are cancelled. An id that is not loaded
                    // launches nothing.
                    activity.lifecycleScope.launch {
                        val productDetails = subscriptionDetails.filterIsInstance<ProductDetails>()
                            .firstOrNull { it.productId == productID }
                        if (productDetails != null) {
                            launchSubFlow(billingManager, productDetails, onError)
                        }
                    }
                    return
                }
            } catch (e: Exception) {
                val msg = "exception launching subscription flow:" + e.message
                CoroutineScope(Dispatchers.IO).launch {
                    Log.e(category.name, "$level: $msg")
                }
                // Exceptions raised inside the launched coroutine are not caught here;
                // launchSubFlow handles its own.
                onError(e)
            }
        }
    }
}
