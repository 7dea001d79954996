package timing

import app.ads3.AdHelper
import logging.LogSource

/** The interstitial cool-down, as the interstitial controller names it. */
object AdTimer {
    var lastAdShownTime by AdHelper.Companion::lastAdShownTime

    @JvmStatic
    fun showInterstitialMethod(source: LogSource) = AdHelper.logCappingMessage(source)
}
