/*
 * Shows a paywall screen. It wires itself into Hilt by hand in onAttach, before onCreate, so
 * appPreferences and firebaseAnalytics are ready by onViewCreated. onCreateView checks and binds
 * the layout. onViewCreated fills the style and plan id lists, creates plansAdapter with this
 * fragment (a FaceSwapListener) as its last argument, and wires each button to a
 * PremiumClickHandler code or a navigation action. A view pager shows pagerAdapterLazy's adapter
 * with a margin-and-scale transform, and a horizontal list shows five fixed reviews. Ads are
 * switched off in onStart and back on in onDestroyView.
 */
package com.brilaro.aifaceswap.ui.premium

import androidx.viewbinding.ViewBindings
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import hilt.FragmentContextWrapper

import dagger.hilt.internal.GeneratedComponentManager

import ads.util.AdUtils
import ads.checkSubscription

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.billing2.BillingManager as BillingHelper
import com.android.billingclient.api.ProductDetails

import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.brilaro.aifaceswap.R

import app.support.AppPreferences
import app.support.ShareUtils
import app.support.handleBackPress as onBackPressed
import app.support.pulsate
import app.support.setOnClick as setSafeClickListener

import di.FragmentComponentImpl

import listeners.FaceSwapListener

import app.gallery.PremiumReviewModel as ReviewItem

import paywall.PremiumFragmentNewInjector
import paywall.PremiumPagerAdapter
import app.premium.PremiumClickHandler
import app.premium.PriceLoader
import app.premium.ReviewAdapter

import premiumbinding.FragmentPremiumNewBinding

import app.imageprocessing.PromptDialog as BillingManager
import app.tasks3.TaskRunnable

import screen.ScreenState

import transformers.PageScaleTransformer

import kotlinx.coroutines.launch
import kotlinx.coroutines.Job

/**
 * The class also implements GeneratedComponentManager and hands out its component through
 * generatedComponent(). The fields below build that component on first use and inject
 * appPreferences and firebaseAnalytics once per instance.
 */
class PremiumFragmentNew : Fragment(), FaceSwapListener, GeneratedComponentManager<Any> {

    /**
     * Set in onCreateView and cleared in onDestroyView, so code outside that span sees null; that
     * is why the view accesses below go through ?.
     */
    var binding: FragmentPremiumNewBinding? = null
    /**
     * Created anew in each onViewCreated; the reviews RecyclerView takes it as its adapter, and
     * its reviews list is replaced wholesale, not appended to.
     */
    private var reviewAdapter: ReviewAdapter? = null
    var helper: Job? = null
    /**
     * Assigned only in onCreate and only when an activity is present; if getActivity() is null
     * there, it stays unset and any read throws UninitializedPropertyAccessException.
     */
    lateinit var billingManager: BillingManager
    /**
     * Assigned in onViewCreated, where this fragment is passed as the last constructor argument.
     */
    lateinit var plansAdapter: BillingHelper

    /**
     * Both are filled by injectOnce() from the singleton component's providers during onAttach;
     * reading them on an instance that was never attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appPreferences: AppPreferences
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * componentLock guards only the first creation of componentManager in generatedComponent().
     */
    private val componentLock = Any()
    /**
     * Built once by ensureComponent() from the base context, then returned by getContext();
     * onAttach(Activity) checks its activity against a newly attached one.
     */
    private var componentContext: FragmentContextWrapper? = null
    /**
     * Read once, when the wrapper is built, and decides whether getContext() keeps returning the
     * wrapper after detach.
     */
    private var disableGetContextFix = false
    /**
     * Volatile so that the unlocked null check in generatedComponent() sees a manager another
     * thread created inside the lock.
     */
    @Volatile private var componentManager: FragmentComponentManager? = null
    /**
     * Both onAttach overloads call injectOnce(), but this flag lets fields be taken from the
     * component only on the first call.
     */
    private var injected = false

    /**
     * The adapter starts with an empty list and is created on first read in onViewCreated; because
     * the lazy belongs to the fragment instance, the same adapter is reused when the view is
     * recreated.
     */
    val pagerAdapterLazy: Lazy<PremiumPagerAdapter> = lazy { PremiumPagerAdapter(mutableListOf()) }
    /**
     * Filled with three plan ids (and styleIds with one style id) in onViewCreated, just before
     * both lists go to plansAdapter.
     */
    private val planIds = ArrayList<String>()
    private val styleIds = ArrayList<String>()
    /**
     * Starts as the monthly plan id, one of the three ids put into planIds.
     */
    var selectedPlan = "galberio_monthly_plan"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The wrapper is built first, so getContext() already returns it when the component is
        // created and the fields are injected.
        ensureComponent()
        injectOnce()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val associated = componentContext
        // Throws IllegalStateException when a wrapper from an earlier attach belongs to a
        // different activity; a first attach, with no wrapper yet, always passes.
        dagger.hilt.internal.Preconditions.checkState(
            associated == null || FragmentComponentManager.findActivity(associated) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponent()
        injectOnce()
    }

    override fun getContext(): Context? {
        // Returns null only when there is no base context and disableGetContextFix is false. Once
        // disableGetContextFix is true, the wrapper is returned even after detach.
        return if (super.getContext() == null && !disableGetContextFix) {
            null
        } else {
            ensureComponent()
            componentContext
        }
    }

    /**
     * Hilt's fragment factory wraps the default factory, so view models requested through this
     * fragment can be built by Hilt.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Double-checked locking: the first caller creates the FragmentComponentManager under
     * componentLock, and later callers skip the lock; the manager's own generatedComponent() then
     * supplies the component.
     */
    override fun generatedComponent(): Any {
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = FragmentComponentManager(this)
                }
            }
        }
        return this.componentManager!!.generatedComponent()
    }

    private fun ensureComponent() {
        if (componentContext == null) {
            // Uses super.getContext(), the unwrapped host context; calling this class's
            // getContext() here would call ensureComponent() again while componentContext is still
            // null, and recurse.
            componentContext = FragmentContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private fun injectOnce() {
        if (!injected) {
            injected = true
            // The component must be both a PremiumFragmentNewInjector and a FragmentComponentImpl,
            // or a ClassCastException is thrown; its singleton component's providers then yield
            // the two fields.
            val component = (generatedComponent() as PremiumFragmentNewInjector as FragmentComponentImpl).singletonComponent
            appPreferences = component.appPreferencesProvider.get() as AppPreferences
            firebaseAnalytics = component.firebaseAnalyticsProvider.get() as FirebaseAnalytics
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = getActivity() ?: return

        billingManager = BillingManager(activity) { }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates through the wrapped context from getContext() instead of the inflater argument,
        // with no parent and without attaching; container is not used.
        val binding = LayoutInflater.from(getContext()).inflate(R.layout.fragment_premium_new, null, false)
        // Holds the id currently being looked up, so a failed lookup leaves it naming that view;
        // for example, if rvReviews is absent, the chain stops with this set to R.id.rvReviews and
        // the throw below reports it.
        var R_id_btnManage = R.id.btnManage
        val btnManage = ViewBindings.findChildViewById<View>(binding, R_id_btnManage) as TextView?
        if (btnManage != null) {
            R_id_btnManage = R.id.close_btn
            val ivClose = ViewBindings.findChildViewById<View>(binding, R_id_btnManage) as ShapeableImageView?
            if (ivClose != null) {
                R_id_btnManage = R.id.divider
                val divider = ViewBindings.findChildViewById<View>(binding, R_id_btnManage)
                if (divider != null) {
                    R_id_btnManage = R.id.divider2
                    val divider2 = ViewBindings.findChildViewById<View>(binding, R_id_btnManage)
                    if (divider2 != null) {
                        R_id_btnManage = R.id.premium_btn
                        val premiumBtn = ViewBindings.findChildViewById<View>(binding, R_id_btnManage) as MaterialTextView?
                        if (premiumBtn != null) {
                            R_id_btnManage = R.id.privacyPolicy
                            val privacyPolicy = ViewBindings.findChildViewById<View>(binding, R_id_btnManage) as MaterialTextView?
                            if (privacyPolicy != null) {
                                R_id_btnManage = R.id.rvReviews
                                val rvReviews = ViewBindings.findChildViewById<View>(binding, R_id_btnManage) as RecyclerView?
                                if (rvReviews != null) {
                                    R_id_btnManage = R.id.subscription_details_txt
                                    val subscription_details_txt = ViewBindings.findChildViewById<View>(binding, R_id_btnManage) as MaterialTextView?
                                    if (subscription_details_txt != null) {
                                        R_id_btnManage = R.id.subscriptionPlan
                                        val rvPlans = ViewBindings.findChildViewById<View>(binding, R_id_btnManage) as MaterialTextView?
                                        if (rvPlans != null) {
                                            R_id_btnManage = R.id.termOfCondition
                                            val termOfCondition = ViewBindings.findChildViewById<View>(binding, R_id_btnManage) as MaterialTextView?
                                            if (termOfCondition != null) {
                                                R_id_btnManage = R.id.tvTitle
                                                val tvTitle = ViewBindings.findChildViewById<View>(binding, R_id_btnManage) as TextView?
                                                if (tvTitle != null) {
                                                    R_id_btnManage = R.id.viewPager
                                                    val viewPager = ViewBindings.findChildViewById<View>(binding, R_id_btnManage) as ViewPager2?
                                                    if (viewPager != null) {
                                                        // Reached only when every lookup succeeded; the root
                                                        // must be a ConstraintLayout or the cast throws, and
                                                        // the new binding is stored in the field before its
                                                        // root is returned.
                                                        return (FragmentPremiumNewBinding(
                                                            binding as ConstraintLayout,
                                                            btnManage,
                                                            ivClose,
                                                            divider,
                                                            divider2,
                                                            premiumBtn,
                                                            privacyPolicy,
                                                            rvReviews,
                                                            rvPlans,
                                                            termOfCondition,
                                                            viewPager
                                                        ).also { binding ->
                                                            this.binding = binding
                                                        }).root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only reached when some lookup returned null; getResourceName turns the stored id into
        // its full resource name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(binding.getResources().getResourceName(R_id_btnManage)))
    }


    override fun onDestroyView() {
        // Ads are re-enabled here rather than in onStop, so they stay off from onStart until the
        // view is torn down.
        ScreenState.currentScreen = "premium"
        AdUtils.adsEnabled = true

        // Detaches every child from the root before the binding is dropped.
        binding?.root?.removeAllViews()
        binding = null
        super.onDestroyView()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through the fragment's inflater get the cloned context built by FragmentContextWrapper(...)
        // rather than the host's context.
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this fragment disables ads again after an earlier
        // onDestroyView enabled them.
        ScreenState.currentScreen = "premium"
        AdUtils.adsEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The event name is ShareUtils.oldUserLabel plus a fixed suffix, logged each time the view
        // is created.
        AdUtils.logAnalyticsEvent(
            firebaseAnalytics, "${ShareUtils.oldUserLabel}_onCreated_new_premium"
        )

        // System back runs the same handler and code as the close button, invoked with the root
        // view.
        onBackPressed { PremiumClickHandler(this, 3)(view) }


        activity?.let {
            // Passes appPreferences and an empty callback, so nothing here acts on the result.
            it.checkSubscription(appPreferences) { }
        }


        styleIds.add("aiface_1")
        planIds.add("galberio_weekly_plan")
        planIds.add("galberio_monthly_plan")
        planIds.add("galberio_yearly_plan")

        // activity may be null at this point and is passed on as is.
        plansAdapter = BillingHelper(activity, styleIds, planIds, this)

        // binding is set right after onCreateView, so this block normally runs; each button gets a
        // PremiumClickHandler with its own code: 2 manage, 3 close, 4 premium, 5 terms, 6 privacy.
        binding?.let { binding ->
            binding.subscriptionPlan.setSafeClickListener {
                // The subscriptionPlan text navigates straight to the main screen instead of going
                // through a PremiumClickHandler.
                findNavController().navigate(R.id.action_premiumFragmentNew_to_mainFragment)
            }

            this.binding?.btnManage?.setSafeClickListener(PremiumClickHandler(this, 2))

            binding.closeBtn.setSafeClickListener(PremiumClickHandler(this, 3))

            binding.premiumBtn.apply {
                setSafeClickListener(PremiumClickHandler(this@PremiumFragmentNew, 4))

                pulsate()
            }

            binding.termOfCondition.setSafeClickListener(PremiumClickHandler(this, 5))

            binding.privacyPolicy.setSafeClickListener(PremiumClickHandler(this, 6))
        }

        binding?.viewPager?.apply {
            // With clipping off and offscreenPageLimit 3, neighbouring pages stay laid out and can
            // draw outside the pager's padding, so their edges show beside the current page.
            clipChildren = false
            clipToPadding = false
            offscreenPageLimit = 3
            // ViewPager2's first child is its internal RecyclerView; the cast reaches it to turn
            // off the overscroll effect.
            val child = getChildAt(0)
            (child as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
            setPageTransformer(androidx.viewpager2.widget.CompositePageTransformer().apply {
                // This is 20 dp in pixels from the system density; at density 2.75 it is (20 *
                // 2.75).toInt() = 55 px of margin between pages.
                val nextItemVisibleOffset = (20 * Resources.getSystem().displayMetrics.density).toInt()
                addTransformer(androidx.viewpager2.widget.MarginPageTransformer(nextItemVisibleOffset))
                addTransformer(PageScaleTransformer())
            })
        }

        // Reading value creates the adapter on the first view and reuses it on later ones.
        binding?.viewPager?.adapter = pagerAdapterLazy.value

        // Setup Reviews RecyclerView
        reviewAdapter = ReviewAdapter()
        // Set empty before the RecyclerView is bound, then replaced with the fixed list below.
        reviewAdapter?.reviews = emptyList()
        binding?.rvReviews?.apply {
            layoutManager = LinearLayoutManager(this@PremiumFragmentNew.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = reviewAdapter
        }

        // Five hardcoded entries; each name field ends with five star characters and each text
        // with three emoji.
        val people = listOf(
            ReviewItem("Mira   \u2b50\u2b50\u2b50\u2b50\u2b50", "Great, thank you to the creator \ud83e\udd70\ud83e\udd70\ud83e\udd70"),
            ReviewItem("tana   \u2b50\u2b50\u2b50\u2b50\u2b50", "I interested using this app \ud83e\udd70\ud83e\udd70\ud83e\udd70"),
            ReviewItem("Selin   \u2b50\u2b50\u2b50\u2b50\u2b50", "Very very very excellent \ud83e\udd70\ud83e\udd70\ud83e\udd70"),
            ReviewItem("Robin   \u2b50\u2b50\u2b50\u2b50\u2b50", "I interested using this app \ud83e\udd70\ud83e\udd70\ud83e\udd70"),
            ReviewItem("nora   \u2b50\u2b50\u2b50\u2b50\u2b50", "Great, thank you to the creator \ud83e\udd70\ud83e\udd70\ud83e\udd70")
        )

        reviewAdapter?.reviews = people
        // notifyDataSetChanged() redraws the whole list, since the reviews property was swapped
        // wholesale.
        reviewAdapter?.notifyDataSetChanged()



        binding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})


    }

    override fun onProductsLoaded(productDetailsList: ArrayList<ProductDetails>) {
    }


    /**
     * Despite the parameter name, the list holds ProductDetails; PriceLoader runs as the coroutine
     * body in lifecycleScope, so it is cancelled when the fragment's lifecycle is destroyed, not
     * merely its view.
     */
    override fun loadReviews(listOfReviews: ArrayList<ProductDetails>) {
        val scope = lifecycleScope
        scope.launch(block = PriceLoader(listOfReviews, this, null))
    }



    /**
     * A Toast and the purchase task (TaskRunnable kind 12) have to run on the UI thread. With no
     * activity attached, neither runs.
     */
    override fun refreshOnUiThread() {
        activity?.runOnUiThread {
            Toast.makeText(activity,"Loaded",Toast.LENGTH_SHORT).show()
            TaskRunnable(this, 12).run()
        }
    }


}
