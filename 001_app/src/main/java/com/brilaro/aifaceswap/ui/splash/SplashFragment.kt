/*
 * Runs the splash screen: a looping Lottie animation and a progress bar driven by a
 * CountDownTimer, while it loads a native ad into the layout and starts the splash app-open ad,
 * the consent/prefs check and the remote config in coroutines. When the timer finishes,
 * proceedToNextScreen either shows the app-open ad after 400 ms or, when
 * AdHelper.getStartedEnabled is on for non-premium users, shows a pulsating Get Started button.
 * Atomic flags shared with the splash helper functions, which receive this fragment, record
 * lifecycle and ad state. onPause and onResume pause and restart the countdown, and onDestroyView
 * cancels it and drops the binding.
 */
package com.brilaro.aifaceswap.ui.splash

import adbinding.NativeAdBinding
import app.ads3.AdHelper
import analytics.AnalyticsLogger
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ads2.AppOpenAdManager
import appopen.OpenAdController
import com.airbnb.lottie.LottieDrawable
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.databinding.FragmentSplashBinding
import app.support.AppPreferences
import app.support.handleBackPress as onBackPress
import app.support.pulsate
import app.support.setOnClick as setOnSingleClickListener
import dagger.hilt.android.AndroidEntryPoint
import app.imageprocessing.InternetErrorHost
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nativead.AdLoader
import screen.ScreenState
import splashad.OpenAdHolder
import splashad.showSplashOpenAd
import timber.log.Timber
import ads.util.AdUtils
import ads.util.DensityUtils
import viewmodel.SplashViewModel
import app.ads2.SplashOpenAdManager
import app.remoteconfig2.RemoteConfigInitializer
import splash.SplashClickHandler
import splash.SplashResultHandler
import splash.splashInterstitialLoader
import splash.splashNavigator
import splash.splashOnCreateCoroutine
import splash.splashTimeoutCoroutine

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class SplashFragment : Hilt_SplashFragment() {

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    private val viewModel: SplashViewModel by viewModels()
    /**
     * Non-null only between onCreateView and onDestroyView; every access uses ?. so timer ticks
     * and coroutines that outlive the view do nothing.
     */
    internal var binding: FragmentSplashBinding? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Progress-bar value, kept within 100 by onTick; startCountdown reloads it from the bar so a
     * restarted timer continues instead of starting from zero.
     */
    private var progress: Int = 0
    /**
     * Milliseconds between ticks, held at 1 or more so the CountDownTimer never gets a zero
     * interval.
     */
    private var interval: Long = 0L
    /**
     * Added to progress on each tick.
     */
    private var loadingCount: Int = 0
    /**
     * Timer length in ms; each restart runs the full length again while progress carries on from
     * the bar.
     */
    private var totalDuration = 0L

    @Inject
    lateinit var eventLogger: AppPreferences

    /**
     * Built in showOpenAdAndProceed.
     */
    private var adOpenClass: OpenAdController? = null

    // Lifecycle & state flags
    private val progressStarted = AtomicBoolean(false) // tracks if countdown/progress started
    internal val paused = AtomicBoolean(false)          // true when fragment is paused
    /**
     * Set before each loadAndShowAd(true) call in this class.
     */
    private val adShown = AtomicBoolean(false)         // true when loadAndShowAd(true) was called as fallback
    /**
     * Cleared by both the success and the failure callback of the native ad load.
     */
    private val adLoading = AtomicBoolean(false)
    internal val adFailed = AtomicBoolean(false)        // true when loading failed
    /**
     * Set when the countdown finishes, so onResume no longer restarts it.
     */
    private val adCompleted = AtomicBoolean(false)
    internal val adClicked = AtomicBoolean(false)
    internal val adDismissed = AtomicBoolean(false)
    /**
     * Set by the app-open ad callback; onResume reads it on the test variant.
     */
    internal var dialogPending = false
    /**
     * Set once the app-open ad callback has run; showOpenAdAndProceed returns early afterwards so
     * the ad and navigation are not repeated.
     */
    private val finishetOpenAd = AtomicBoolean(false)
    /** Set once the consent/prefs check has answered or timed out. */
    val prefsCheckDone = AtomicBoolean(false)
    /** The splash app-open ad, when splashInterstitialLoader loads one. */
    var adLoader: SplashOpenAdManager? = null

    /**
     * The same object as eventLogger, under a second name for the splash helpers.
     */
    val appPreferences: AppPreferences get() = eventLogger
    val openAdFinished: AtomicBoolean get() = finishetOpenAd

    fun inflateNativeAd() = createNativeAdView()

    fun hideLoadingViews() = hideAdViews()


    /**
     * Created on first access and bound to this fragment; onResume dismisses it on the test
     * variant.
     */
    val loadingDialog: InternetErrorHost? by lazy {
        InternetErrorHost(this)
    }


    /**
     * All of this runs only on first creation; after recreation savedInstanceState is non-null and
     * nothing is started again. The countdown starts before any view exists, so it begins from
     * progress 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            try {
                loadAndShowAd(false)
            } catch (e: Exception) {
                Timber.e(e.message)
            }
            // The countdown's length and tick, which onViewCreated sets again with the view.
            totalDuration = viewModel.splashDuration
            // Example: splashDuration 5000 and progressSteps 100 give a 50 ms tick; 50 and 100
            // give 0 by integer division, raised to 1.
            interval = (viewModel.splashDuration / viewModel.progressSteps).coerceAtLeast(1L)
            // The try around loadAndShowAd keeps a failure there from skipping the countdown.
            startCountdown()
            AdUtils.logAnalyticsEvent(firebaseAnalytics, "splash_on_created")
            lifecycleScope.launch { splashOnCreateCoroutine(this@SplashFragment) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val splashBinding = FragmentSplashBinding.inflate(inflater, container, false)
        binding = splashBinding
        return splashBinding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenState.currentScreen = "splash"
        // Ads stay disabled while the splash is shown; showOpenAdAndProceed and onDestroyView set
        // adsEnabled back to true.
        AdUtils.adsEnabled = false
        DensityUtils.adsFlag = false
        lifecycleScope.launch { viewModel.preloadSplashAd() }
        // The consent/prefs check, the remote config (then the native ad) and the splash
        // full-screen ad all start with the view.
        lifecycleScope.launch { splashTimeoutCoroutine(this@SplashFragment) }
        lifecycleScope.launch {
            RemoteConfigInitializer(this@SplashFragment, SplashResultHandler(this@SplashFragment, 0)).initialize()
        }
        lifecycleScope.launch { splashInterstitialLoader(this@SplashFragment) }

        onBackPress(this) {}

        // Time constants
        totalDuration = viewModel.splashDuration

        // Recomputes the same tick as onCreate, floored at 1 ms.
        val stepInterval = viewModel.splashDuration / viewModel.progressSteps
        interval = if (stepInterval < 1L) {
            1L
        } else stepInterval

        val steps = viewModel.progressSteps
        val duration = viewModel.splashDuration
        val tickInterval = duration / steps
        // Example: 100 steps over 5000 ms give a 50 ms tick, 5000 / 50 = 100 ticks, and 100f / 100
        // = 1f is passed to DensityUtils.div; the guard on tickInterval keeps the division from
        // using 0.
        loadingCount = DensityUtils.div(
            steps.toFloat() / (duration / (if (tickInterval >= 1L) tickInterval else 1L))
        )

        binding?.ivSplash?.apply {
            setAnimation(R.raw.splash_screen_loading)
            // Loops until onPause pauses it or onDestroyView cancels it.
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }

        // Start the Open-with-ad preference check
        lifecycleScope.launch {
            // Not awaited; the rest of onViewCreated goes on at once.
            eventLogger.checkOpenAdPreference()
        }

        // Decide whether to attempt loading the splash ad at all
        val adsAllowed = AdUtils.isNetworkAvailable(context)
        // The native ad is tried only with a network and a non-premium user; otherwise the splash
        // app-open path with afterAd = true and a fresh countdown take over.
        if (adsAllowed && !AppController.isPremium) {
            try {
                // Of the three callbacks, the first builds the ad view, the second (which sets
                // adFailed) handles a failed load and the third handles a loaded one.
                AdLoader(activity, 24).load(
                    { createNativeAdView() },
                    {
                        adShown.set(true)
                        // On a failed native load the splash app-open ad takes over and the empty
                        // ad area is hidden; the countdown is not restarted here.
                        loadAndShowAd(true)

                        adFailed.set(true)
                        adLoading.set(false)

                        hideAdViews()
                    },
                    {
                        adFailed.set(false)
                        adLoading.set(false)
                    }
                )
            } catch (e: Exception) {
                Timber.e(e.message)
                adShown.set(true)
                loadAndShowAd(true)
                // startCountdown cancels the timer started in onCreate, so only one timer is left
                // running.
                startCountdown()
            }
        } else {
            adShown.set(true)
            loadAndShowAd(true)
            startCountdown()
        }

        // Shimmer and the Advertisement label follow the ad's loaded state.
        AdHelper.observe(this) { isAdLoaded: Boolean ->
            updateLoadingViews(isAdLoaded)
        }
    }


    /**
     * Picks the full or small shimmer from the two AdHelper flags; when media ads are off no
     * shimmer changes. The Advertisement label is visible until the ad has loaded.
     */
    private fun updateLoadingViews(isAdLoaded: Boolean) {
        val binding = binding ?: return

        if (AdHelper.showMediaAdAtSplash) {
            if (AdHelper.showMediaFullAdAtSplash) {
                // full-size shimmer
                binding.shimmerLayoutFull.root.visibility = if (!isAdLoaded) View.VISIBLE else View.GONE
            } else {
                // small shimmer
                binding.shimmerLayout.root.visibility = if (!isAdLoaded) View.VISIBLE else View.GONE
            }
        }

        // Always hide "Advertisement" text based on ad loaded state
        binding.tvAdvertisement.visibility = if (!isAdLoaded) View.VISIBLE else View.GONE
    }

    /**
     * Inflates one of three native layouts by the two AdHelper flags, with the full one first
     * resizing the container to 260 dp. It then tints the call-to-action and the badge stroke with
     * the remote colour and returns the root, or null if inflation throws.
     */
    fun createNativeAdView(): NativeAdView? {
        try {
            val adBinding: NativeAdBinding
            if (AdHelper.showMediaAdAtSplash) {
                if (AdHelper.showMediaFullAdAtSplash) {
                    setAdViewHeight()
                    adBinding = NativeAdBinding.inflateFull(LayoutInflater.from(activity))
                } else {
                    binding?.shimmerLayout?.root?.visibility = View.VISIBLE
                    binding?.frameLayout?.visibility = View.VISIBLE
                    adBinding = NativeAdBinding.inflateSmall(LayoutInflater.from(activity))
                }
            } else {
                binding?.shimmerLayout?.root?.visibility = View.VISIBLE
                binding?.frameLayout?.visibility = View.VISIBLE
                adBinding = NativeAdBinding.inflateDefault(LayoutInflater.from(activity))
            }

            val callToAction = adBinding.callToAction
            try {
                // parseColor gets the default colour resource and AdHelper.nativeButtonColor; any
                // failure leaves the layout's own colours.
                val color = context?.let {
                    AnalyticsLogger.parseColor(it, R.color.default_native_color, AdHelper.nativeButtonColor)
                }
                if (color != null) {
                    callToAction.setBackgroundColor(color)
                    callToAction.backgroundTintList = ColorStateList.valueOf(color)
                    val background = adBinding.adBadge.background
                    if (background is GradientDrawable) {
                        // Stroke width is 1 px.
                        background.setStroke(1, color)
                    }
                }
            } catch (e: Exception) {
                // colour stays at the layout default
            }
            return adBinding.root
        } catch (e: Exception) {
            Timber.e(e.message)
        }
        return null
    }

    /**
     * Used when the native ad fails, so neither the container nor the shimmers are left on screen.
     */
    fun hideAdViews() {
        binding?.let { binding ->
            binding.frameLayout.visibility = View.GONE
            binding.shimmerLayout.root.visibility = View.GONE
            binding.shimmerLayoutFull.root.visibility = View.GONE
        }
    }

    /**
     * Cancels any running timer first, so calls from onCreate, onViewCreated, onResume and the ad
     * callback never leave two timers ticking.
     */
    fun startCountdown() {
        countDownTimer?.cancel()

        // Continue from the current progress
        progress = binding?.progressBar?.progress ?: 0
        progressStarted.set(true)

        // Start a single CountDownTimer instance
        countDownTimer = object : CountDownTimer(totalDuration, interval) {
            override fun onTick(millisUntilFinished: Long) {
                // stop doing UI work if paused
                if (paused.get() || !isAdded) return

                // Example: with loadingCount 1, 100 ticks bring progress to 100, and coerceAtMost
                // keeps extra ticks from going past it.
                progress = (progress + loadingCount).coerceAtMost(100)

                binding?.progressBar?.progress = progress
            }

            override fun onFinish() {
                // A finish while paused is dropped; adCompleted stays false, so onResume restarts
                // the countdown.
                if (paused.get() || !isAdded) return

                progress = 100
                binding?.progressBar?.progress = progress

                proceedToNextScreen(needOpenJk = true, afterAd = false)

                // compareAndSet flips it only once, even if a restarted timer finishes again.
                adCompleted.compareAndSet(false, true)
            }
        }.start()
    }

    /**
     * Gathers the premium flag, the ad unit ids for a fixed key and a new OpenAdHolder, then runs
     * showSplashOpenAd on Dispatchers.IO in the activity's lifecycleScope, so the load is tied to
     * the activity rather than this fragment. With no activity nothing happens.
     */
    fun loadAndShowAd(afterAd: Boolean) {
        try {
            val currentActivity = activity
            if (currentActivity != null) {
                val isPremium = AppController.isPremium
                val appOpenAdUnitIds = AdHelper.listOfIds("0a12007e-e9d1-4658-95ba-1227245f5d0b")
                // When the ad flow ends the countdown restarts and carries on from the bar's
                // value.
                val onAdFinished = { startCountdown() }
                val appOpenAdHolder = OpenAdHolder()
                currentActivity.lifecycleScope.launch(Dispatchers.IO) {
                    showSplashOpenAd(
                        isPremium,
                        afterAd,
                        appOpenAdHolder,
                        currentActivity,
                        appOpenAdUnitIds,
                        onAdFinished
                    )
                }
            }
        } catch (e: Exception) {
            Timber.e(e.message)
        }
    }

    /**
     * needOpenJk = true always goes to the app-open ad after 400 ms. Otherwise, non-premium users
     * with getStartedEnabled get the Get Started button, which hands afterAd to
     * SplashClickHandler, and everyone else takes the same delayed path.
     */
    fun proceedToNextScreen(needOpenJk: Boolean, afterAd: Boolean) {

        if (needOpenJk) {
            lifecycleScope.launch {
                // The delayed launch is cancelled with the fragment's lifecycleScope if the
                // fragment is destroyed first.
                delay(400)
                showOpenAdAndProceed()
            }
        } else {
            if (AdHelper.getStartedEnabled && !AppController.isPremium) {
                binding?.let { binding ->
                    binding.progressBar.visibility = View.GONE
                    binding.tvAdvertisement.visibility = View.GONE
                    binding.btnGetStarted.visibility = View.VISIBLE
                    pulsate(binding.btnGetStarted)
                    setOnSingleClickListener(binding.btnGetStarted, SplashClickHandler(this, afterAd))
                }
            } else {
                lifecycleScope.launch {
                    delay(400)
                    showOpenAdAndProceed()
                }
            }
        }
    }


    /**
     * Returns at once after the app-open ad has finished. Otherwise it builds a new
     * AppOpenAdManager from the app_open string and the remote flag, with dialog_open_app as its
     * dialog, and shows it. Its callback marks the dialog pending and the open ad finished, then
     * starts splashNavigator.
     */
    private fun showOpenAdAndProceed() {

        if (finishetOpenAd.get()) return

        activity?.let { act ->
            ScreenState.currentScreen = ""
            // Reset flags/UI
            AdUtils.adsEnabled = true

            adOpenClass = AppOpenAdManager(
                act.application,
                act.getString(R.string.app_open),
                AdHelper.appOpenRemoteEnabled
            ).apply {
                this.dialogStyle = R.layout.dialog_open_app
            }
        }

        lifecycleScope.launch {
            adOpenClass?.showIfAvailable(requireActivity()) {
                dialogPending = true
                finishetOpenAd.compareAndSet(false, true)
                lifecycleScope.launch { splashNavigator(this@SplashFragment) }
            }
        }
    }


    /**
     * On the test variant with a dialog pending, it dismisses the loading dialog and proceeds via
     * the Get Started branch unless the open ad already finished; the return skips resuming the
     * animation and the countdown.
     */
    override fun onResume() {
        super.onResume()
        // mark visible
        paused.set(false)

        if (dialogPending) {
            if (AdUtils.isTestVariant) {
                loadingDialog?.dismiss()
                if (!paused.get() && !finishetOpenAd.get()) proceedToNextScreen(
                    needOpenJk = false,
                    afterAd = true
                )
                return
            }
        }

        // resume Lottie if needed
        binding?.ivSplash?.let { lottie ->
            if (!lottie.isAnimating) lottie.resumeAnimation()
        }

        // continue the progress where it left off
        if (progressStarted.get()) {
            // Restarts the timer for the full totalDuration, continuing from the bar's current
            // progress.
            if (!adCompleted.get()) startCountdown()
        } else {
            // if countdown never started, mark it started so future onResume triggers start
            progressStarted.set(true)

        }
    }

    /**
     * Only the UI pauses; the timer keeps running and its callbacks see paused and skip work.
     */
    override fun onPause() {
        binding?.ivSplash?.let { lottie ->
            lottie.pauseAnimation()
        }

        binding?.progressBar?.progress
        // mark invisible so timer callbacks skip UI work
        paused.set(true)

        super.onPause()
    }

    /**
     * Cancels the timer and stops the animation, restores the ScreenState and AdUtils values
     * changed in onViewCreated, and drops the binding so later callbacks find null.
     */
    override fun onDestroyView() {
        // cancel timer
        countDownTimer?.cancel()
        countDownTimer = null


        // stop lottie
        paused.set(true)
        binding?.ivSplash?.cancelAnimation()
        binding?.root?.removeAllViews()

        ScreenState.currentScreen = "splash"
        AdUtils.adsEnabled = true
        binding = null
        super.onDestroyView()
    }

    /**
     * Example: 260 dp at density 2.75 gives 715 px, applied to both the ad container and the
     * separator. Reassigning layoutParams makes the views take the new height; the full shimmer
     * and the container are then shown.
     */
    fun setAdViewHeight() {
        try {
            val layoutParams = binding?.frameLayout?.layoutParams
            val separatorLayoutParams = binding?.separator?.layoutParams

            val scale = resources.displayMetrics.density
            val pixels = (260 * scale).toInt()

            layoutParams?.height = pixels
            separatorLayoutParams?.height = pixels

            binding?.frameLayout?.layoutParams = layoutParams
            binding?.separator?.layoutParams = separatorLayoutParams

            binding?.shimmerLayoutFull?.root?.visibility = View.VISIBLE
            binding?.frameLayout?.visibility = View.VISIBLE

        } catch (e: Exception) {
            Timber.e(e.message)
        }
    }


    /**
     * Static wrappers let the splash helpers reach these private methods.
     */
    companion object {
        @JvmStatic
        fun showOpenAdAndProceed(fragment: SplashFragment) = fragment.showOpenAdAndProceed()

        @JvmStatic
        fun updateLoadingViews(fragment: SplashFragment, isAdLoaded: Boolean) = fragment.updateLoadingViews(isAdLoaded)
    }
}
