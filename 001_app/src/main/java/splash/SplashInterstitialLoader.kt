/*
 * Requests the splash full-screen ad after a two-second pause, picking an app-open ad or an
 * interstitial from AdHelper flags. The fragment's adFailed and adDismissed flags are set here
 * directly when the chosen path is switched off or throws. Otherwise the loaders are handed
 * AdListenerRegistry objects built with codes 13 to 15 for the app-open ad, or 5 to 8 for the
 * interstitial.
 */
package splash

import app.ads3.AdHelper
import app.ads2.SplashOpenAdManager
import ads.fullscreen.FullScreenListeners as r_2
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.splash.SplashFragment
import ads.fullscreen.AdSlot
import ads.fullscreen.FullScreenAdLoader
import app.ads.InterstitialController
import kotlinx.coroutines.delay
import logging.LogHolder

suspend fun splashInterstitialLoader(fragment: SplashFragment) {
    // delay suspends without blocking, so cancelling the calling coroutine during these two
    // seconds skips the whole request.
    delay(2000L)
    val adDismissed = fragment.adDismissed
    val adFailed = fragment.adFailed
    // Either the app-open ad or the interstitial is loaded for the splash
    if (AdHelper.showSplashOpenApp) {
        // The app-open path is further gated by appOpenSplashEnabled; when off, adFailed is set at
        // once.
        if (!AdHelper.appOpenSplashEnabled) {
            adFailed.set(true)
        } else {
            try {
                // With no activity attached nothing is loaded and neither flag is set here.
                val act = fragment.activity
                if (act != null) {
                    val appOpenSplashEnabled = AdHelper.appOpenSplashEnabled
                    val str = fragment.getString(R.string.splash_app_open)
                    val splashOpenAdManager = SplashOpenAdManager(act, appOpenSplashEnabled, str)
                    // Assigned before loadAd is called, so fragment.adLoader already holds the
                    // manager even if loadAd throws.
                    fragment.adLoader = splashOpenAdManager
                    splashOpenAdManager.loadAd(
                        AdListenerRegistry(fragment, 13),
                        AdListenerRegistry(fragment, 14),
                        AdListenerRegistry(fragment, 15)
                    )
                }
            } catch (th: Exception) {
                // Unlike the interstitial path, a throw here sets adFailed rather than adDismissed
                // and logs nothing.
                adFailed.set(true)
            }
        }
    } else {
        // With the splash interstitial off nothing is requested and adDismissed is set at once.
        if (!AdHelper.interSplashEnabled) {
            adDismissed.set(true)
        } else {
            try {
                val act = fragment.activity
                if (act != null) {
                    val interstitialAdManager = InterstitialController(act)
                    val str = fragment.getString(R.string.splash_screen_inter)
                    val interSplashEnabled = AdHelper.interSplashEnabled
                    interstitialAdManager.show()
                    FullScreenAdLoader(
                        "",
                        act,
                        str,
                        AdSlot.DEFAULT
                    ).load(
                        r_2(
                            AdListenerRegistry(fragment, 5),
                            AdListenerRegistry(fragment, 6),
                            AdListenerRegistry(fragment, 7),
                            AdListenerRegistry(fragment, 8),
                            9
                        ),
                        interSplashEnabled
                    )
                }
            } catch (th2: Exception) {
                LogHolder.log.logError()
                // A throw is treated like the splash interstitial being off.
                adDismissed.set(true)
            }
        }
    }
}
