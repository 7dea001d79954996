package app.metadata

import timing.AdTimer

/** The interstitial cool-down as the home and template screens read it: no ad before this time. */
object MetadataReader {
    val adCooldownUntil: Long
        get() = AdTimer.lastAdShownTime

    /** The same time as [adCooldownUntil]. */
    val lastShownTime: Long
        get() = AdTimer.lastAdShownTime
}
