/*
 * Handles the language screen's callbacks through one Function1 whose action value picks the
 * behaviour: 0 records a chosen LanguageModel's short code, 1 stores and applies that code and
 * then navigates, and any other value only navigates. The fragment's languageCode is the state
 * shared between these calls, so a pick must come before the confirm for it to take effect.
 * Leaving for home depends on the shared AdHelper.isInterstitialShown flag, which is cleared when
 * it is used.
 */
package app.language

import logging.AdsHelper
import ads.util.AdUtils
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.ads3.AdHelper
import app.support.ShareUtils
import app.support.safeNavigate as navigateSafely
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.language.LanguageFragment
import com.brilaro.aifaceswap.ui.language.model.LanguageModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber
import utils.FileUtils

class LanguageSelectionHandler(
    private val fragment: LanguageFragment,
    private val action: Int
) : Function1<Any?, Unit> {
    
    override fun invoke(any: Any?) {
        when (action) {
            0 -> { // a language was picked
                // The cast throws ClassCastException if the caller passes anything other than a
                // LanguageModel.
                val item = any as LanguageModel
                fragment.languageCode = item.shortCode
            }
            1 -> { // store and apply the picked language, then move on
                val view = any as View
                CoroutineScope(Dispatchers.IO).launch {
                    // Reads the stored code once, defaulting to "en", and writes only on a change:
                    // stored "en" with picked "fr" writes "fr". The write runs on an IO coroutine,
                    // so the steps below do not wait for it.
                    val saved = fragment.appPreferences.observePreference("en", "selected_language").first()
                    if (fragment.languageCode != saved) {
                        fragment.appPreferences.setPreference(
                            fragment.languageCode,
                            "selected_language"
                        )
                    }
                }
                // The locale is applied from fragment.languageCode directly, so it does not depend
                // on the save having finished.
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(fragment.languageCode))
                // Coming from the splash screen always leads to the intro screen and stores
                // "intro" under "screen_selection", whatever the ad flag holds.
                if (fragment.isFromSplash) {
                    CoroutineScope(Dispatchers.IO).launch {
                        fragment.appPreferences.setPreference(
                            "intro",
                            "screen_selection"
                        )
                    }
                    AdUtils.logAnalyticsEvent(
                        fragment.firebaseAnalytics,
                        "${ShareUtils.oldUserLabel}_going_from_language_to_intro"
                    )
                    Timber.tag("event_Track")
                    AdsHelper.logEvent("${ShareUtils.oldUserLabel} going_from_language_to_intro")
                    AdsHelper.beforeNavigate()
                    fragment.navigateSafely(
                        R.id.action_languageFragment_to_introFragment,
                        R.id.languageFragment,
                        null
                    )
                } else if (AdHelper.isInterstitialShown) {
                    AdHelper.isInterstitialShown = false
                    AdUtils.logAnalyticsEvent(
                        fragment.firebaseAnalytics,
                        "${ShareUtils.oldUserLabel}_going_from_language_to_home"
                    )
                    Timber.tag("event_Track")
                    AdsHelper.logEvent("${ShareUtils.oldUserLabel} going_from_language_to_home")
                    AdsHelper.beforeNavigate()
                    fragment.navigateSafely(
                        R.id.action_languageFragment_to_homeFragment,
                        R.id.languageFragment,
                        null
                    )
                } else {
                    // Otherwise the handler only calls navigateBack on the fragment's nav
                    // controller.
                    FileUtils.navControllerOf(fragment).navigateBack()
                }
            }
            else -> { // leave the language screen
                val view = any as View
                // Same home-or-back choice as action 1, but nothing is saved and no locale is
                // applied.
                if (AdHelper.isInterstitialShown) {
                    AdHelper.isInterstitialShown = false
                    AdUtils.logAnalyticsEvent(
                        fragment.firebaseAnalytics,
                        "${ShareUtils.oldUserLabel}_going_from_language_to_home"
                    )
                    Timber.tag("event_Track")
                    AdsHelper.logEvent("${ShareUtils.oldUserLabel}_going_from_language_to_home")
                    AdsHelper.beforeNavigate()
                    fragment.navigateSafely(
                        R.id.action_languageFragment_to_homeFragment,
                        R.id.languageFragment,
                        null
                    )
                } else {
                    FileUtils.navControllerOf(fragment).navigateBack()
                }
            }
        }
    }
}
