/*
 * Shows a lifetime premium paywall: it inflates the layout and checks for its required children,
 * then wires the close, back, legal-link and buy actions and shows the one-time product price.
 * Hilt hooks build a wrapped context and, at attach time, take AppPreferences and
 * FirebaseAnalytics from the singleton component, so those fields are set before any view callback
 * reads them. On view creation a BillingManager is built for one product id. It calls back through
 * onInAppProductsLoaded and onPurchaseSuccess, so the cached price is shown first and then
 * replaced and saved when products arrive. onStart turns the app-open ad flag off and
 * onDestroyView turns it back on.
 */
package com.brilaro.aifaceswap.ui.lifetime_subscription

import logging.AdsHelper
import androidx.viewbinding.ViewBindings
import com.android.billingclient.api.ProductDetails as ProcessingLifecycleObserver
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import hilt.FragmentContextWrapper
import hilt.GeneratedComponentProvider
import app.billing2.BillingManager
import app.ixbeno.imageproc.ActionClickListener
import Z6.LifetimePremiumFragmentInjector
import ads.util.AdUtils
import app.billing3.LifetimeBillingListener as BillingListener
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.Preconditions
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.brilaro.aifaceswap.R
import kotlinx.coroutines.launch
import app.tasks3.TaskRunnable
import app.support.ShareUtils as AppConstants
import app.support.AppPreferences
import app.support.AppUtils
import app.support.handleBackPress as onBackPressed
import app.support.setOnClick as setOnClickLamda
import di.FragmentComponentImpl
import logging.LogHolder
import screen.ScreenState

class LifetimePremiumFragment : Fragment(), BillingListener, GeneratedComponentProvider {
    /**
     * Context wrapper that getContext returns; it is created once on the first attach, and later
     * onAttach calls compare their activity against it.
     */
    private var componentManager: FragmentContextWrapper? = null
    /**
     * Read from the base context when the wrapper is created; when true, getContext still returns
     * the wrapper after the fragment's own context is gone.
     */
    private var disableGetContextFix = false

    @Volatile
    private var generatedComponentManager: FragmentComponentManager? = null
    private val lock = Any()

    /**
     * Guards injectDependencies so the fields are assigned once, even when both onAttach overloads
     * run for the same attach.
     */
    private var injected = false

    /**
     * View holder built in onCreateView and cleared in onDestroyView; every use goes through a
     * safe call, so a callback that arrives with no view leaves the UI alone.
     */
    var binding: BillingManager? = null
    /**
     * Billing client created in onViewCreated; the premium button calls purchase on it, and it
     * reports back to this fragment as its listener.
     */
    var adapter: BillingManager? = null

    lateinit var appPreferences: AppPreferences

    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Product ids given to the billing client; onViewCreated adds the id that the premium button
     * buys.
     */
    private val imageNames = ArrayList<String>()

    /**
     * Kept parallel to imageNames, with one entry added for each id.
     */
    private val imageLabels = ArrayList<String>()

    /**
     * Creates the context wrapper and then injects; because of the injected flag, a second call
     * changes nothing.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        ensureComponentManager()
        injectDependencies()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentManager
        // Throws IllegalStateException when an earlier attach wrapped a different activity, so one
        // fragment instance is not reused across hosts.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponentManager()
        injectDependencies()
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: once the manager exists the fast path skips the lock, and the
        // second check inside the lock stops two threads from each creating one.
        if (generatedComponentManager == null) {
            synchronized(lock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = FragmentComponentManager(this)
                }
            }
        }
        return generatedComponentManager!!.generatedComponent()
    }

    /**
     * Writes each product's formatted one-time price plus a trailing space into the price view and
     * into premiumPriceText. With several products the last one wins: for example "9.99" followed
     * by "19.99" leaves "19.99 " shown and stored. A null list does nothing.
     */
    override fun onInAppProductsLoaded(activeSubs: ArrayList<ProcessingLifecycleObserver>?) {
        activeSubs?.forEach {
            with(binding) {
                val weeklySubDetail = it.oneTimePurchaseOfferDetails
                val priceText = "${weeklySubDetail?.formattedPrice} "
                this?.lifeTimePrice?.text = priceText
                lifecycleScope.launch {
                    it.oneTimePurchaseOfferDetails?.apply {
                        // The preference write does not depend on binding, so the price is still
                        // saved for the next visit after the view has been destroyed.
                        appPreferences.premiumPriceText = "$formattedPrice "
                    }
                }
            }
        }
    }

    /**
     * Subscription products are ignored; only one-time offers feed the price.
     */
    override fun onSubscriptionProductsLoaded(weeklySubDetails: ArrayList<ProcessingLifecycleObserver>?) {

    }

    /**
     * The purchase task (TaskRunnable kind 7) goes through runOnUiThread, so it runs on the main
     * thread whichever thread delivers the callback.
     */
    override fun onPurchaseSuccess() {
        activity?.runOnUiThread {
            TaskRunnable(this, 7).run()
        }
    }

    /**
     * Runs only once: later calls keep the first wrapper, and disableGetContextFix is read from
     * the same base context.
     */
    private fun ensureComponentManager() {
        if (componentManager == null) {
            componentManager = FragmentContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * After detach this returns null unless the fix flag is disabled; otherwise it returns the
     * Hilt wrapper, creating it if needed.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        ensureComponentManager()
        return componentManager
    }

    /**
     * Wraps the default factory with Hilt's factory, so view models requested from this fragment
     * can get injected dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    private fun injectDependencies() {
        if (!injected) {
            injected = true
            // Casts the component through the injector type to the implementation to reach the
            // singleton providers; any other component type throws ClassCastException here.
            val singletonComponent =
                ((generatedComponent() as LifetimePremiumFragmentInjector) as FragmentComponentImpl).singletonComponent
            appPreferences = singletonComponent.appPreferencesProvider.get() as AppPreferences
            firebaseAnalytics = singletonComponent.firebaseAnalyticsProvider.get() as FirebaseAnalytics
        }
    }

    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Only the children passed to BillingManager are kept; the others are looked up just to
        // confirm they exist.
        val view = inflater.inflate(R.layout.fragment_lifetime_premium, container, false)
        // Every required child is looked up in order; the first missing id is reported below.
        var missingId = R.id.bullet_1
        run bind@{
            if (ViewBindings.findChildViewById<ShapeableImageView>(view, missingId) == null) return@bind
            missingId = R.id.bullet_2
            if (ViewBindings.findChildViewById<ShapeableImageView>(view, missingId) == null) return@bind
            missingId = R.id.bullet_3
            if (ViewBindings.findChildViewById<ShapeableImageView>(view, missingId) == null) return@bind
            missingId = R.id.bullet_4
            if (ViewBindings.findChildViewById<ShapeableImageView>(view, missingId) == null) return@bind
            missingId = R.id.close_btn
            val closeBtn = ViewBindings.findChildViewById<ShapeableImageView>(view, missingId) ?: return@bind
            missingId = R.id.desc_1
            if (ViewBindings.findChildViewById<MaterialTextView>(view, missingId) == null) return@bind
            missingId = R.id.desc_2
            if (ViewBindings.findChildViewById<MaterialTextView>(view, missingId) == null) return@bind
            missingId = R.id.desc_3
            if (ViewBindings.findChildViewById<MaterialTextView>(view, missingId) == null) return@bind
            missingId = R.id.desc_4
            if (ViewBindings.findChildViewById<MaterialTextView>(view, missingId) == null) return@bind
            missingId = R.id.divider
            val divider = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.get_premium_txt
            if (ViewBindings.findChildViewById<MaterialTextView>(view, missingId) == null) return@bind
            missingId = R.id.life_time_price
            val lifeTimePrice = ViewBindings.findChildViewById<MaterialTextView>(view, missingId) ?: return@bind
            missingId = R.id.life_time_txt
            if (ViewBindings.findChildViewById<MaterialTextView>(view, missingId) == null) return@bind
            missingId = R.id.life_time_view
            val lifeTimeView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.main_img
            if (ViewBindings.findChildViewById<ShapeableImageView>(view, missingId) == null) return@bind
            missingId = R.id.premium_btn
            val premiumBtn = ViewBindings.findChildViewById<MaterialTextView>(view, missingId) ?: return@bind
            missingId = R.id.premium_ic
            if (ViewBindings.findChildViewById<ShapeableImageView>(view, missingId) == null) return@bind
            missingId = R.id.privacyPolicy
            val privacyPolicy = ViewBindings.findChildViewById<MaterialTextView>(view, missingId) ?: return@bind
            missingId = R.id.termOfCondition
            val termOfCondition = ViewBindings.findChildViewById<MaterialTextView>(view, missingId) ?: return@bind
            // This cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            val root = view as ConstraintLayout
            binding = BillingManager(
                root,
                closeBtn,
                divider,
                lifeTimePrice,
                lifeTimeView,
                premiumBtn,
                privacyPolicy,
                termOfCondition
            )
            return root
        }
        // Reached only after a lookup returned null, because success returns from inside run. For
        // example, a missing desc_2 leaves missingId at R.id.desc_2, and that id's resource name
        // goes into the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        ScreenState.lastStartedActivity = "premium"
        // Turns app-open ads back on; onStart had turned them off for as long as the paywall was
        // started.
        AdUtils.appOpenAdEnabled = true
        binding?.activity?.removeAllViews()
        // With binding cleared, later billing callbacks skip the destroyed views but still save
        // the price.
        binding = null
        super.onDestroyView()
    }


    /**
     * The inflater is cloned with the Hilt wrapper, so views inflated through it get the
     * fragment's wrapped context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val cloneInContext = super.onGetLayoutInflater(savedInstanceState)
        return cloneInContext.cloneInContext(
            FragmentContextWrapper(
                cloneInContext,
                this
            )
        )
    }

    override fun onStart() {
        super.onStart()
        ScreenState.lastStartedActivity = "premium"
        AdUtils.appOpenAdEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records the screen-open analytics event under the shared event prefix before the
        // handlers are wired.
        AdUtils.logEvent(
            firebaseAnalytics,
            AppConstants.eventPrefix + "_lifetime_onCreated_lifetime"
        )
        LogHolder.logger.tag("event_Track")
        AppConstants.eventPrefix + " lifetime onCreated"
        AdsHelper.onScreenOpened()

        // Back and close both go home from the intro's paywall, else back to the screen that
        // opened this one.
        onBackPressed {
            ActionClickListener(this, 3).onClick(view)
        }
        // Close uses the same listener kind as back, so both leave the paywall the same way.
        binding?.closeBtn?.setOnClickListener(ActionClickListener(this, 3))
        binding?.termOfCondition?.setOnClickLamda {
            AppUtils.termsAndCondition(requireContext())
        }
        binding?.privacyPolicy?.setOnClickLamda {
            AppUtils.privacyPolicy(requireContext())
        }
        binding?.premiumBtn?.setOnClickLamda {
            // The id bought here is the same single id registered with the billing client below.
            adapter?.purchase("aiface_1")
        }
        imageNames.add("aiface_1")
        imageLabels.add("")
        // Built with the host activity, the id and label lists, and this fragment as the listener
        // that receives prices and purchase results.
        adapter = BillingManager(activity, imageNames, imageLabels, this)
        lifecycleScope.launch {
            // Shows the cached price until onInAppProductsLoaded replaces it with the fetched one.
            binding?.lifeTimePrice?.text = appPreferences.premiumPriceText
        }
    }
}
