package adcallbacks

/**
 * The actions of one interstitial show: a on impression, b on dismissal, c when it fails to show,
 * and onAdsClose when no ad can be shown at all.
 */
class AdCallback(
    @JvmField val a: () -> Unit,
    @JvmField val c: () -> Unit,
    @JvmField val b: () -> Unit,
    @JvmField val onAdsClose: Any,
)
