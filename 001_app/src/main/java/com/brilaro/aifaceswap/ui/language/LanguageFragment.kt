/*
 * Runs the language picker screen. Creation inflates the binding and reads two argument flags,
 * then logs analytics, starts ads, wires the RecyclerView to a LanguageAdapter and launches two IO
 * coroutines that load the language list and the saved choice. Done, the back icon and system back
 * are routed to handler objects built with this fragment and an integer code. Last, a shimmer
 * placeholder is shown while a native ad is styled and requested into frameLayout. The binding is
 * cleared in onDestroyView, so work finishing later must tolerate a null binding.
 */
package com.brilaro.aifaceswap.ui.language

import logging.AdsHelper
import app.language.LanguageSelectionHandler
import app.language.LoadLanguagesCoroutine
import app.language.LoadSavedLanguageCoroutine
import adapters.LanguageAdapter
import analytics.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ads.util.AdUtils
import app.ads3.AdHelper
import app.remoteconfig2.ScreenNativeType
import app.support.AppPreferences
import app.support.ShareUtils
import app.support.handleBackPress as onBackPressed
import app.support.pulsate
import app.support.setOnClick
import app.support.show
import app.tasks.TaskRunner
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentLanguageBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.brilaro.aifaceswap.R
import adlayout.NativeAdBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class LanguageFragment : Hilt_LanguageFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; everything outside onCreateView
     * reaches it through a null-safe call.
     */
    private var binding: FragmentLanguageBinding? = null

    /**
     * When this or isFromOldUser is set, the back icon is hidden.
     */
    var isFromSplash = false
    private var isFromOldUser = false

    @Inject
    lateinit var appPreferences: AppPreferences

    /**
     * Stays "en" until another component assigns a code.
     */
    var languageCode: String = "en"

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Built at construction, before any view exists, so the handler receives only the fragment
     * reference.
     */
    val languageAdapter = LanguageAdapter(LanguageSelectionHandler(this,0))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLanguageBinding.inflate(inflater, container, false)
        // The !! cannot fail because binding was assigned on the previous line.
        return binding!!.root
    }

    override fun onDestroyView() {
        // Detaches every child, including the injected ad view, before the binding reference is
        // dropped.
        binding?.root?.removeAllViews()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getBoolean yields false for a missing key, so absent arguments mean neither flag is set.
        arguments?.let {
            isFromSplash = it.getBoolean("is_from_splash_fragment")
            isFromOldUser = it.getBoolean("is_from_old_user")
        }

        // The event name carries the ShareUtils.oldUserLabel prefix, e.g.
        // "<label>_onCreated_language".
        AdUtils.logAnalyticsEvent(firebaseAnalytics,"${ShareUtils.oldUserLabel}_onCreated_language")
        AdsHelper.logEvent("event_Track")
        AdsHelper.initAds()

        binding?.apply {

            btnDone.pulsate()

            if (isFromSplash || isFromOldUser) {
                // INVISIBLE keeps the icon's space, so the header layout does not shift.
                icBack.visibility = View.INVISIBLE
            } else {
                icBack.visibility = View.VISIBLE
            }

            rvLanguage.layoutManager = LinearLayoutManager(context)
            rvLanguage.adapter = languageAdapter

            // A fresh IO-dispatcher scope is not tied to the fragment lifecycle, so this block can
            // finish after the view is destroyed.
            CoroutineScope(Dispatchers.IO).launch(block = LoadLanguagesCoroutine(this@LanguageFragment, null))

            btnDone.setOnClick(LanguageSelectionHandler(this@LanguageFragment,1))

            icBack.setOnClick(LanguageSelectionHandler(this@LanguageFragment,2))

            // System back presses go to a TaskRunner with code 10 rather than the back icon's
            // handler.
            onBackPressed(TaskRunner(this@LanguageFragment,10))
        }

        // Launched independently of the list load, so the two coroutines may complete in either
        // order.
        CoroutineScope(Dispatchers.IO).launch(block = LoadSavedLanguageCoroutine(this, null))

        // Shows the placeholder before the request; showNativeAd receives the shimmer root along
        // with the container.
        binding?.shimmerLayout?.root?.show()
        binding?.frameLayout?.show()

            val adBinding = NativeAdBinding.inflate(LayoutInflater.from(context))

            try {
                // A null context yields a null color, which skips all styling below.
                val nativeColor = context?.let {
                    AnalyticsLogger.getNativeColor(it, R.color.default_native_color, AdHelper.openAppNativeColor)
                }

                // Apply color to the ad button and its background
                nativeColor?.let { color ->
                    adBinding.button.apply {
                        setBackgroundColor(color)
                        backgroundTintList = ColorStateList.valueOf(color)
                    }

                    // Stroke the ad view's border when its background is a GradientDrawable
                    (adBinding.root.background as? GradientDrawable)?.setStroke(1, color)
                }
            } catch (e: Exception) {
            }


            // Show ad if available
            activity?.let { activity ->
                binding?.let { binding ->
                    context?.getString(R.string.language_screen_native)?.let { adUnitId ->
                        AdHelper.showNativeAd(
                            activity,
                            adBinding.root,
                            binding.frameLayout,
                            binding.shimmerLayout.root,
                            adUnitId,
                            AdHelper.nativeLanguageEnabled,
                            ScreenNativeType.LANGUAGE_NATIVE,
                            "language_screen"
                        )
                    }
                }
            }

    }


}
