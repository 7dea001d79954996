/*
 * Runs a subscription screen that lets the user pick a weekly, monthly or yearly plan and open the
 * store's subscription page. While the fragment is started, the shared ad flag is off and the
 * screen is marked as premium; destroying the view turns the ad flag back on. onViewCreated fills
 * the id lists, selects monthly, creates a BillingManager with this fragment as its listener,
 * wires the click handlers and starts a price lookup. Billing callbacks post their work to the UI
 * thread. selectedPlan is shared by selectPlan and the manage button.
 */
package com.brilaro.aifaceswap.ui.premium

import ads.util.AdUtils
import ads.initAds
import billing.BillingListener
import com.android.billingclient.api.ProductDetails as ProductModelClass
import app.imageprocessing.PromptDialog
import app.flow.DebounceOperators
import app.billing2.BillingManager
import app.tasks3.TaskRunnable as TaskRunnable4
import app.support.AppPreferences
import app.support.ShareUtils
import app.support.handleBackPress as onBackPressed
import app.support.pulsate
import app.support.setOnClick
import app.tasks2.TaskRunnable
import app.premium.PriceLoadCoroutine
import app.premium.PremiumClickListener
import tasks.TaskRunnable2
import logging.AdsHelper
import screen.ScreenState
import timber.log.Timber
import com.google.firebase.analytics.FirebaseAnalytics
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.databinding.FragmentPremiumBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class PremiumFragment : Hilt_PremiumFragment(), BillingListener {


    /**
     * Non-null only between onCreateView and onDestroyView, so view code uses safe calls and does
     * nothing to views once the view is gone.
     */
    var binding: FragmentPremiumBinding? = null

    @Inject
    lateinit var appPreferences: AppPreferences


    var subscriptionManager: Job? = null

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Stays null if the fragment has no activity when onCreate runs, because the elvis returns
     * before the assignment.
     */
    var billingHelper: PromptDialog? = null


    var purchaseHelper: BillingManager? = null
    /**
     * Both lists are filled in onViewCreated and passed to BillingManager, and productIds is also
     * used for the price lookup.
     */
    private val planIds = ArrayList<String>()
    private val productIds = ArrayList<String>()

    /**
     * This default matches case 1 of selectPlan, the plan selected on every view creation.
     */
    var selectedPlan: String = "galberio_monthly_plan"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billingHelper = PromptDialog(activity ?: return, DebounceOperators(1))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_premium, container, false)
        // Binding to the already inflated root keeps the generated binding for later view access.
        binding = FragmentPremiumBinding.bind(rootView) // Bind the inflated layout

        return rootView
    }

    override fun onDestroyView() {
        // Re-enables ads, undoing the flag set in onStart, and clears the root's children before
        // the binding reference is dropped.
        ScreenState.currentScreen = "premium"
        AdUtils.adsEnabled = true
        binding?.let { PremiumBinding ->
            PremiumBinding.root.let { root ->
                (root as? ViewGroup)?.removeAllViews()
            }
        }
        binding = null // Clear the reference to binding
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        ScreenState.currentScreen = "premium"
        // The flag is restored only in onDestroyView, not in onStop.
        AdUtils.adsEnabled = false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { PremiumBinding ->


            AdUtils.logAnalyticsEvent(
                firebaseAnalytics,
                "${ShareUtils.getOldUserSignalPrefix()}_" + "onCreated_premium"
            )

            Timber.tag("event_Track")
            Timber.i("${ShareUtils.getOldUserSignalPrefix()} onCreated")


            AdsHelper.preloadAds()


            // System back runs the same listener code, 6, as the close button, so both exits
            // behave alike.
            onBackPressed {
                PremiumClickListener(this, 6)(view)
            }

            activity?.let {
                initAds(
                    it,
                    appPreferences,
                    DebounceOperators(1)
                )
            }


            productIds.add("aiface_1")

// ==== Plan Setup ====
            planIds.apply {
                add("galberio_weekly_plan")
                add("galberio_monthly_plan")
                add("galberio_yearly_plan")
            }

            selectPlan(1)


// Initialize the helper
            purchaseHelper = BillingManager(activity, productIds, planIds, this)


            binding?.subscriptionPlan?.setOnClick(PremiumClickListener(this, 2))

            binding?.closeBtn?.setOnClick(PremiumClickListener(this, 6))


            binding?.privacyPolicy?.setOnClick(PremiumClickListener(this, 0))

            binding?.termOfCondition?.setOnClick(PremiumClickListener(this, 8))





            PremiumBinding.monthlyView.setOnClick(PremiumClickListener(this, 4))

            PremiumBinding.weeklyView.setOnClick(PremiumClickListener(this, 3))

            PremiumBinding.yearlyView.setOnClick(PremiumClickListener(this, 5))


            PremiumBinding.premiumBtn.pulsate()
            // Buys whichever plan id was selected last, which is monthly unless the user tapped
            // another plan.
            PremiumBinding.premiumBtn.setOnClick(PremiumClickListener(this, 7))

            PremiumBinding.btnManage.setOnClick {
                try {
                    val packageName = requireContext().packageName
                    // With the default plan this gives sku=galberio_monthly_plan plus the app's
                    // own package name.
                    val url =
                        "https://play.google.com/store/account/subscriptions?sku=$selectedPlan&package=$packageName".toUri()
                    val intent = Intent(Intent.ACTION_VIEW, url)
                    startActivity(intent)
                } catch (e: Exception) {

                }
            }


            // lifecycleScope cancels this lookup when the fragment is destroyed.
            lifecycleScope.launch {
                getPriceIfNotAvailable(productIds.toList())
            }


        }
    }


    @SuppressLint("SetTextI18n")
    fun selectPlan(plan: Int) {
        when (plan) {
            0 -> {
                selectedPlan = "galberio_weekly_plan"

                binding?.weeklyView?.setBackgroundResource(R.drawable.premium_item_bg)
                binding?.monthlyView?.setBackgroundResource(R.drawable.unselected_premium_item_bg)
                binding?.yearlyView?.setBackgroundResource(R.drawable.unselected_premium_item_bg)
            }

            1 -> {
                selectedPlan = "galberio_monthly_plan"

                binding?.monthlyView?.setBackgroundResource(R.drawable.premium_item_bg)
                binding?.weeklyView?.setBackgroundResource(R.drawable.unselected_premium_item_bg)
                binding?.yearlyView?.setBackgroundResource(R.drawable.unselected_premium_item_bg)
            }

            2 -> {
                selectedPlan = "galberio_yearly_plan"

                binding?.weeklyView?.setBackgroundResource(R.drawable.unselected_premium_item_bg)
                binding?.monthlyView?.setBackgroundResource(R.drawable.unselected_premium_item_bg)
                binding?.yearlyView?.setBackgroundResource(R.drawable.premium_item_bg)
            }
        }
    }


    /**
     * Left empty; this listener acts on products in showProducts.
     */
    override fun onProductsLoaded(products: ArrayList<ProductModelClass>) {


    }


    override fun showProducts(products: ArrayList<ProductModelClass>) {

        // Posted to the UI thread because it touches views; it is skipped if the fragment is
        // detached.
        activity?.runOnUiThread(TaskRunnable(19,products,this))
    }

    override fun onBillingReady() {
        // Also skipped when the activity is null, so a late ready signal after detaching has no
        // effect.
        activity?.runOnUiThread(TaskRunnable4(this,11))

    }

    private suspend fun getPriceIfNotAvailable(productIds: List<String>) {
        // Prices are requested only when the billing client already reports ready.
        if (purchaseHelper != null && purchaseHelper?.isClientReadyTest() == true) {
            val products = purchaseHelper?.getSubscriptionProducts(productIds)
            // The fetched products go to the UI thread with code 20 and are dropped if the
            // activity is already gone.
            activity?.runOnUiThread(TaskRunnable2(20,this,products))
        } else {
            // Otherwise the prices kept from the last load are shown.
            PriceLoadCoroutine(this)
        }
    }



}
