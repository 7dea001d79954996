/*
 * Shows an onboarding pager of intro pages with a dot indicator, then sends the user on to home or
 * to a purchase screen. onCreateView builds the introViews page list, inflates the layout and
 * binds its views by hand into _binding. onViewCreated then attaches an IntroPagerAdapter over
 * that same list, registers pageChangeCallback and builds one dot per page, so the list must be
 * filled before it runs. Next, Start, Skip and skipIntro all lead to navigateAfterIntro, which
 * saves a preference and picks the destination from subscription and ad flags. onDestroyView
 * clears _binding, so the binding's null-safe callers do nothing after that.
 */
package com.brilaro.aifaceswap.ui.intro

import C2.FragmentIntroBinding
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.pager.PagerItemListener
import logging.AdsHelper
import ads.util.AdUtils
import app.support.AppPreferences
import app.support.ShareUtils
import app.support.handleBackPress as onBackPressed
import app.support.setOnClick as onClick
import app.support.safeNavigateWithDefaults
import app.ads3.AdHelper
import logging.LogHolder
import intro.IntroPagerAdapter
import intro.IntroViewType
import z3.ShimmerLayoutBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.analytics.FirebaseAnalytics
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.intro.models.IntroView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class IntroFragment : Hilt_IntroFragment() {
    /**
     * Filled in onViewCreated with one ImageView per page; pageChangeCallback reads it inside its
     * try block, so a failure there is printed rather than thrown.
     */
    private lateinit var dots: Array<ImageView?>
    private var _binding: FragmentIntroBinding? = null
    private var isLoaded = false
    /**
     * The same list instance is handed to IntroPagerAdapter, so the pages the adapter shows are
     * whatever onCreateView put here.
     */
    private val introViews = ArrayList<IntroView>()
    /**
     * Taken from the dots layout's child count on each page change rather than from the array
     * size.
     */
    private var dotCount: Int = 0

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var preferences: AppPreferences

    /**
     * Resets every dot to the plain drawable, then marks the selected one; with three pages,
     * selecting position 2 sets dots 0, 1 and 2 to intro_dot and then dot 2 to intro_dot_selected.
     * Any exception from the context or drawable lookups or the indexing is printed and swallowed.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            try {
                // onViewCreated clears the layout before adding dots, so this count equals the
                // number of dots it built.
                dotCount = _binding?.dots?.childCount ?: 0
                if (dots.isNotEmpty()) {
                    for (i in 0 until dotCount) {
                        dots[i]?.setImageDrawable(
                            requireContext().getDrawable(R.drawable.intro_dot)
                        )
                    }
                    dots[position]?.setImageDrawable(
                        requireContext().getDrawable(R.drawable.intro_dot_selected)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val adapterListener = PagerItemListener(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The event name is prefixed with ShareUtils.oldUserLabel, so each user label gets its own
        // event.
        AdUtils.logAnalyticsEvent(firebaseAnalytics, "${ShareUtils.oldUserLabel}_intro_onCreated")
        LogHolder.logger.tag("event_Track")
        "${ShareUtils.oldUserLabel} intro onCreated"
        AdsHelper.log()

        // Without an activity, the adapter, page callback, dots and click handlers are never set
        // up.
        val activity = activity ?: return
        val adapter = IntroPagerAdapter(activity, introViews, adapterListener)
        _binding?.viewPager?.adapter = adapter

        _binding?.viewPager?.registerOnPageChangeCallback(pageChangeCallback)


        // Any exception while building dots is swallowed, and a missing context ends the block
        // early, which can leave some dots unbuilt.
        runCatching {
            _binding?.dots?.removeAllViews()
            // The indicator has one dot for each page in introViews.
            dots = arrayOfNulls(introViews.size)
            for (i in 0 until introViews.size) {
                dots[i] = ImageView(context ?: return@runCatching)
                dots[i]?.setPadding(5, 2, 5, 5)
                dots[i]?.setImageDrawable(
                    ContextCompat.getDrawable(context ?: return@runCatching, R.drawable.intro_dot)
                )
                _binding?.dots?.addView(dots[i])
            }
            // The first dot starts selected to match the pager's starting page 0, since no
            // page-change callback has fired yet.
            if (dots.isNotEmpty()) {
                dots[0]?.setImageDrawable(
                    ContextCompat.getDrawable(context ?: return@runCatching, R.drawable.intro_dot_selected)
                )
            }
        }

        // Set click listeners
        _binding?.let { binding ->
            binding.btnNext.onClick {
                // The pager is read at click time, so the handler does nothing once the binding
                // has been cleared.
                val viewPager = _binding?.viewPager ?: return@onClick
                val currentIndex = viewPager.currentItem
                // Next only moves forward and does nothing on the last page; with four pages,
                // index 3 fails 3 < 3 and stays put.
                if (currentIndex < introViews.size - 1) {
                    viewPager.currentItem = currentIndex + 1
                }
            }

            binding.btnStart.onClick {
                navigateAfterIntro(this)
            }

            binding.txtSkip.onClick {
                navigateAfterIntro(this)
            }
        }

        //handle back presses
        onBackPressed {
            return@onBackPressed
        }

        lifecycleScope.launch {
            AdsHelper.log()
        }
    }

    /** Leaves the intro as Start and Skip do (the pages' Skip buttons call this). */
    fun skipIntro() = navigateAfterIntro(this)

    /**
     * Decides where the user goes after the intro. Any one of four subscription flags leads to
     * home. Otherwise it sets AdHelper.isSplashShown and tests nativeLoaded first, then
     * splashLoaded. These lead to the lifetime, new premium or subscription screen, and each route
     * logs its own analytics event.
     */
    private fun navigateAfterIntro(fragment: IntroFragment) {
        // Leaving the intro: later starts go the returning user's way.
        CoroutineScope(Dispatchers.IO).launch {
            // The save runs on the IO dispatcher, and navigation goes ahead without waiting for
            // it.
            fragment.preferences.setPreference("home", "screen_selection")
        }
        // Any one of these four flags is enough to count as a paying user and skip every purchase
        // screen.
        if (AppController.isSubscribed || AppController.isPurchased
            || AppController.isProUser || AppController.isPremium
        ) {
            AdUtils.logAnalyticsEvent(
                fragment.firebaseAnalytics,
                "${ShareUtils.oldUserLabel}_going_from_intro_to_home"
            )
            LogHolder.logger.tag("event_Track")
            "${ShareUtils.oldUserLabel} going_from_intro_to_home"
            AdsHelper.log()
            safeNavigateWithDefaults(
                fragment,
                R.id.action_introFragment_to_homeFragment,
                R.id.introFragment,
                null
            )
        } else {
            // This flag is set before any purchase screen is chosen, whichever one is then shown.
            AdHelper.isSplashShown = true
            AdsHelper.log()
            // The order decides ties: when nativeLoaded and splashLoaded are both true, the
            // lifetime screen wins.
            if (AdHelper.nativeLoaded) {
                AdUtils.logAnalyticsEvent(
                    fragment.firebaseAnalytics,
                    "${ShareUtils.oldUserLabel}_going_from_intro_to_lifetime_purchase"
                )
                LogHolder.logger.tag("event_Track")
                "${ShareUtils.oldUserLabel} going_from_intro_to_lifetime_purchase"
                AdsHelper.log()
                safeNavigateWithDefaults(
                    fragment,
                    R.id.action_introFragment_to_lifetimePremiumFragment,
                    R.id.introFragment,
                    null
                )
            } else if (AdHelper.splashLoaded) {
                AdUtils.logAnalyticsEvent(
                    fragment.firebaseAnalytics,
                    "${ShareUtils.oldUserLabel}_going_from_intro_to_new_premium"
                )
                safeNavigateWithDefaults(
                    fragment,
                    R.id.action_introFragment_to_premiumFragmentNew,
                    R.id.introFragment,
                    null
                )
            } else {
                AdUtils.logAnalyticsEvent(
                    fragment.firebaseAnalytics,
                    "${ShareUtils.oldUserLabel}_going_from_intro_to_subscription_purchase"
                )
                LogHolder.logger.tag("event_Track")
                "${ShareUtils.oldUserLabel} going_from_intro_to_subscription_purchase"
                AdsHelper.log()
                safeNavigateWithDefaults(
                    fragment,
                    R.id.action_introFragment_to_premiumFragment,
                    R.id.introFragment,
                    null
                )
            }

        }

    }


    /**
     * The root's children are removed and the binding is dropped before super, so later callbacks
     * see a null binding.
     */
    override fun onDestroyView() {
        _binding?.root?.removeAllViews()
        _binding = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Configure intro pages based on ad visibility
        introViews.clear()
        // The list is cleared first, so recreating the view does not add the pages twice. The ad
        // layout is used only when the fullscreen native intro is enabled and the user is not
        // ad-free.
        if (AdHelper.nativeIntroFullscreenEnabled && !AppController.isAdFree) {
            introViews.add(
                IntroView(
                    R.drawable.img_intro_1,
                    getString(R.string.intro01_heading),
                    IntroViewType.NORMAL_VIEW
                )
            )
            // The ad page sits at index 1, between the first and second normal pages, and reuses
            // the first heading with the second image.
            introViews.add(IntroView(R.drawable.img_intro_2, getString(R.string.intro01_heading), IntroViewType.AD_VIEW))
            introViews.add(IntroView(R.drawable.img_intro_2, getString(R.string.intro02_heading), IntroViewType.NORMAL_VIEW))
            introViews.add(IntroView(R.drawable.img_intro_3, getString(R.string.intro03_heading), IntroViewType.NORMAL_VIEW))
            // Removing index 1 drops exactly the AD_VIEW page, leaving the same three normal pages
            // as the other branch. That gives four pages with the intro ad and three without.
            if (!AdUtils.introAdEnabled) introViews.removeAt(1)
        } else {
            introViews.add(IntroView(R.drawable.img_intro_1, getString(R.string.intro01_heading), IntroViewType.NORMAL_VIEW))
            introViews.add(IntroView(R.drawable.img_intro_2, getString(R.string.intro02_heading), IntroViewType.NORMAL_VIEW))
            introViews.add(IntroView(R.drawable.img_intro_3, getString(R.string.intro03_heading), IntroViewType.NORMAL_VIEW))
        }

        // Bind the views of the layout; a missing view is reported by its id
        val view = inflater.inflate(R.layout.fragment_intro, container, false)
        // id always holds the last view looked up, so the exception at the end names the first
        // view that is missing; if the dots layout is absent, id is R.id.dots when it throws.
        var id = R.id.btnNext
        val btnNext = ViewBindings.findChildViewById(view, id) as AppCompatTextView?
        if (btnNext != null) {
            id = R.id.btnStart
            val btnStart = ViewBindings.findChildViewById(view, id) as AppCompatTextView?
            if (btnStart != null) {
                id = R.id.dots
                val dotsLayout = ViewBindings.findChildViewById(view, id) as LinearLayout?
                if (dotsLayout != null) {
                    id = R.id.frameLayout
                    val frameLayout = ViewBindings.findChildViewById(view, id) as FrameLayout?
                    if (frameLayout != null) {
                        id = R.id.separator
                        val separator = ViewBindings.findChildViewById(view, id) as View?
                        if (separator != null) {
                            id = R.id.shimmerLayout
                            val shimmerView = ViewBindings.findChildViewById(view, id) as View?
                            if (shimmerView != null) {
                                // The shimmer include is wrapped in its own binding before it is
                                // stored.
                                val shimmerLayout = ShimmerLayoutBinding.bind(shimmerView)
                                id = R.id.txtSkip
                                val txtSkip = ViewBindings.findChildViewById(view, id) as AppCompatTextView?
                                if (txtSkip != null) {
                                    id = R.id.viewPager
                                    val viewPager = ViewBindings.findChildViewById(view, id) as ViewPager2?
                                    if (viewPager != null) {
                                        // The inflated root must be a ConstraintLayout for this
                                        // cast to succeed.
                                        val root = view as ConstraintLayout
                                        // The binding is filled field by field and stored only
                                        // once every required view has been found.
                                        val binding = FragmentIntroBinding()
                                        binding.root = root
                                        binding.btnNext = btnNext
                                        binding.btnStart = btnStart
                                        binding.dots = dotsLayout
                                        binding.frameLayout = frameLayout
                                        binding.separator = separator
                                        binding.shimmerLayout = shimmerLayout
                                        binding.txtSkip = txtSkip
                                        binding.viewPager = viewPager
                                        _binding = binding
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and the message resolves the stored id
        // to its resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
