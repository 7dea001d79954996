package config

import app.ads3.AdHelper

/** Which premium screen a free user is sent to (set from remote config). */
object PremiumFlags {
    /** The lifetime-purchase screen. */
    val showLifetimeScreen: Boolean get() = AdHelper.nativeLoaded

    /** The new paywall, when the lifetime screen is off. */
    val showNewPremiumScreen: Boolean get() = AdHelper.splashLoaded
}
