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
    // Every full-screen ad load starts two seconds after this is called.
    delay(2000L)
    val adDismissed = fragment.adDismissed
    val adFailed = fragment.adFailed
    // Either the app-open ad or the interstitial is loaded for the splash
    if (AdHelper.isRewardShown) {
        // The app-open path is further gated by isLoggingEnabled; when off, adFailed is set at
        // once.
        if (!AdHelper.isLoggingEnabled) {
            adFailed.set(true)
        } else {
            try {
                val act = fragment.activity
                if (act != null) {
                    val isLoggingEnabled = AdHelper.isLoggingEnabled
                    val str = fragment.getString(R.string.splash_app_open)
                    val splashOpenAdManager = SplashOpenAdManager(act, isLoggingEnabled, str)
                    // The fragment holds the manager before any load callback can run.
                    fragment.adLoader = splashOpenAdManager
                    splashOpenAdManager.loadAd(
                        AdListenerRegistry(fragment, 13),
                        AdListenerRegistry(fragment, 14),
                        AdListenerRegistry(fragment, 15)
                    )
                }
            } catch (th: Exception) {
                // A throw is treated like a disabled ad.
                adFailed.set(true)
            }
        }
    } else {
        // With preload off nothing is requested and adDismissed is set at once.
        if (!AdHelper.isPreloadEnabled) {
            adDismissed.set(true)
        } else {
            try {
                val act = fragment.activity
                if (act != null) {
                    val interstitialAdManager = InterstitialController(act)
                    val str = fragment.getString(R.string.splash_screen_inter)
                    val isPreloadEnabled = AdHelper.isPreloadEnabled
                    interstitialAdManager.show()
                    // Listener modes 5 to 8 handle the load events; a null activity skips loading
                    // and sets no flag.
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
                        isPreloadEnabled
                    )
                }
            } catch (th2: Exception) {
                LogHolder.log.logError()
                // A throw is treated like preload being off.
                adDismissed.set(true)
            }
        }
    }
}
