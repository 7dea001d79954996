package app.remoteconfig2

import android.view.View
import android.view.ViewGroup
import app.ads3.AdHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/** Shows [container] and hides [loadingView]; the banner has loaded. */
private fun showBanner(container: ViewGroup, loadingView: View) {
    loadingView.visibility = View.GONE
    container.visibility = View.VISIBLE
}

/** Hides [loadingView], and [container] too while it holds no earlier banner. */
private fun dropBanner(container: ViewGroup, loadingView: View) {
    loadingView.visibility = View.GONE
    if (container.childCount == 0) container.visibility = View.GONE
}

/**
 * Listens to a banner moved into [container] from an earlier screen: a refresh shows or drops it,
 * and a close runs [onClosed]. The kind is unused.
 */
open class BannerAdListener(
    private val container: ViewGroup,
    private val loadingView: View,
    private val onClosed: () -> Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : AdListener() {
    override fun onAdLoaded() = showBanner(container, loadingView)

    override fun onAdFailedToLoad(loadAdError: LoadAdError) = dropBanner(container, loadingView)

    override fun onAdClosed() {
        onClosed()
    }
}

/** The face-swap screen's bottom banner listener: the same as [BannerAdListener]. */
typealias BannerListenerBottom = BannerAdListener

/** [BannerAdListener] for the collapsible banner, which also tells when it opens ([onOpened]). */
class BannerListenerInline(
    container: ViewGroup,
    loadingView: View,
    onClosed: () -> Any?,
    private val onOpened: () -> Any?,
    kind: Int
) : BannerAdListener(container, loadingView, onClosed, kind) {
    override fun onAdOpened() {
        onOpened()
    }
}

/** A banner request starts: [loadingView] and [container] show. The kind is unused. */
class BannerListenerFill(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val loadingView: View,
    private val container: ViewGroup
) : () -> Unit {
    override fun invoke() {
        loadingView.visibility = View.VISIBLE
        container.visibility = View.VISIBLE
    }
}

/**
 * The face-swap screen's banner result: null drops the views; a loaded banner is shown and kept
 * for the next visit, the top one (kinds 4 and 5) in AdHelper.inlineBannerAdView and the bottom
 * one (kinds 0 and 1) in AdHelper.bottomBannerAdView.
 */
class BannerListenerSize(
    private val kind: Int,
    private val loadingView: View,
    private val container: ViewGroup
) : (AdView?) -> Unit {
    override fun invoke(adView: AdView?) {
        if (adView == null) return dropBanner(container, loadingView)
        showBanner(container, loadingView)
        if (kind >= 4) AdHelper.inlineBannerAdView = adView else AdHelper.bottomBannerAdView = adView
    }
}

/**
 * Home's banner result: null drops the views; a loaded banner is shown and kept in
 * AdHelper.currentBannerAd for the next visit. The kind is unused.
 */
class BannerResultCallback(
    private val container: ViewGroup,
    private val loadingView: View,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : (AdView?) -> Unit {
    override fun invoke(adView: AdView?) {
        if (adView == null) return dropBanner(container, loadingView)
        showBanner(container, loadingView)
        AdHelper.currentBannerAd = adView
    }
}
