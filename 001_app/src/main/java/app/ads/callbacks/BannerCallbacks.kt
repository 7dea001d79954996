package app.ads.callbacks

import callbacks.BannerAdCallback
import com.google.android.gms.ads.AdView

/**
 * The screen's reactions to one banner load. [onResult] hears the loaded banner, [onFailure] hears
 * null when the banner cannot load or fails; [onStarted] is run by the loader before the request.
 */
class BannerCallbacks(
    val onClicked: () -> Unit,
    val onFailure: (AdView?) -> Unit,
    val onResult: (AdView?) -> Unit,
    val onImpression: () -> Unit,
    val onStarted: () -> Unit,
    val onOpened: () -> Unit,
    val onClosed: () -> Unit
) : BannerAdCallback {
    override fun onLoaded(adView: AdView?) = onResult(adView)

    override fun onAdFailedToLoad() = onFailure(null)

    override fun onAdImpression() = onImpression()

    override fun onAdOpened() = onOpened()

    override fun onAdClicked() = onClicked()

    override fun onAdClosed() = onClosed()
}
