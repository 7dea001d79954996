package adcallbacks

/**
 * The actions of one interstitial show: onImpression, onDismissed, onFailedToShow when it fails to
 * show, and onAdsClose when no ad can be shown at all.
 */
class AdCallback(
    @JvmField val onImpression: () -> Unit,
    @JvmField val onFailedToShow: () -> Unit,
    @JvmField val onDismissed: () -> Unit,
    @JvmField val onAdsClose: Any,
)
