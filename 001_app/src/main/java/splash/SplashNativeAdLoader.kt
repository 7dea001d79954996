/*
 * Loads the splash native ad; SplashResultHandler mode 0 calls it with a Boolean value. If value
 * is false, it logs remote_config_fetch_failed_splash and sets AdHelper.isFirstLaunch first. A
 * premium user, the native splash flag being off, a null inflated view or an exception each set
 * the fragment's adClicked flag. A missing activity, application or binding returns with no flag
 * set. On the normal path the inflated view's children and the binding's container go to validate,
 * together with registry callbacks 1 to 4.
 */
package splash

import app.ads3.AdHelper
import ads.util.AdUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.callbacks.DefaultCallback
import com.google.android.gms.ads.nativead.MediaView
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.splash.SplashFragment
import logging.LogHolder
import ads.nativead.NativeAdLoader as NativeAdValidationScreen

suspend fun splashNativeAdLoader(value: Boolean, fragment: SplashFragment) {
    // This runs before the premium and flag checks, so the event and isFirstLaunch are recorded
    // for every caller passing false.
    if (!value) {
        AdUtils.logEvent(fragment.firebaseAnalytics, "remote_config_fetch_failed_splash")
        AdHelper.isFirstLaunch = true
    }
    val adClicked = fragment.adClicked
    try {
        if (AppController.isPremium) {
            adClicked.set(true)
        } else if (!AdHelper.nativeSplashEnabled) {
            adClicked.set(true)
        } else {
            // A null result is handled the same as the native splash being switched off.
            val inflateNativeAd = fragment.inflateNativeAd()
            if (inflateNativeAd == null) {
                adClicked.set(true)
            } else {
                val act = fragment.activity
                if (act != null) {
                    val application = act.application
                    if (application != null) {
                        val nativeAdValidationScreen = NativeAdValidationScreen(application, "Splash")
                        val str = fragment.getString(R.string.splash_screen_native)
                        val nativeSplashEnabled = AdHelper.nativeSplashEnabled
                        val binding = fragment.binding
                        if (binding != null) {
                            // If adContainer is not a FrameLayout the cast throws, and the catch
                            // below treats it like any other failure.
                            val adContainer = binding.adContainer as FrameLayout
                            // findViewById yields null for ids missing from the inflated layout,
                            // and these views reach validate with no null check here.
                            val imageView = inflateNativeAd.findViewById<ImageView>(R.id.ad_app_icon)
                            val textView = inflateNativeAd.findViewById<TextView>(R.id.ad_headline)
                            val textView2 = inflateNativeAd.findViewById<TextView>(R.id.ad_body)
                            val button = inflateNativeAd.findViewById<Button>(R.id.ad_call_to_action)
                            val mediaView = inflateNativeAd.findViewById<MediaView>(R.id.ad_media)
                            nativeAdValidationScreen.validate(
                                str,
                                nativeSplashEnabled,
                                adContainer,
                                inflateNativeAd,
                                imageView,
                                textView,
                                textView2,
                                button,
                                mediaView,
                                AdListenerRegistry(fragment, 1),
                                AdListenerRegistry(fragment, 2),
                                AdListenerRegistry(fragment, 3),
                                DefaultCallback(9),
                                AdListenerRegistry(fragment, 4)
                            )
                        }
                    }
                }
            }
        }
    } catch (th: Exception) {
        // hideLoadingViews runs only on the exception path, never on the early exits.
        LogHolder.log.logError()
        adClicked.set(true)
        fragment.hideLoadingViews()
    }
}
