// Stand-in for the Vungle (Liftoff) ad SDK, which is not served here: its privacy settings, which
// take the user's GDPR consent.
package com.vungle.ads

object VunglePrivacySettings {

    /** The last GDPR consent given, or null before any; kept for the ads the SDK would load. */
    private var gdprOptIn: Boolean? = null

    @JvmStatic
    fun setGDPRStatus(optIn: Boolean, consentMessageVersion: String?) {
        gdprOptIn = optIn
    }
}
