package ads.nativead

import android.app.Application
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ads.util.AdUtils
import com.brilaro.aifaceswap.AppController
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import utils.ViewAnimator

/**
 * Loads one native ad and binds it into its view (NativeAdViewHolder), which then goes into the
 * container. The loaded ad is also kept as the cached native ad that other screens may show.
 */
class NativeAdLoader(private val application: Application, private val sourceType: String?) {
    @JvmField var nativeAdView: NativeAdView? = null
    @JvmField var container: ViewGroup? = null
    private var adUnitId: String? = null
    private var enabled = false

    /** A loader that already knows its view, unit and container (the intro's full-screen ad). */
    constructor(
        sourceType: String?,
        application: Application,
        nativeAdView: NativeAdView,
        adUnitId: String?,
        enabled: Boolean,
        container: ViewGroup?,
    ) : this(application, sourceType) {
        this.nativeAdView = nativeAdView
        this.adUnitId = adUnitId
        this.enabled = enabled
        this.container = container
    }

    /**
     * onLoaded runs once the ad is bound, onShown when it is shown, onFailed when none can load;
     * onClicked and onImpression follow the ad's events.
     */
    fun load(
        adUnitId: String?,
        enabled: Boolean,
        container: ViewGroup?,
        nativeAdView: NativeAdView,
        icon: ImageView?,
        headline: TextView?,
        body: TextView?,
        callToAction: Button?,
        media: MediaView?,
        onLoaded: () -> Unit,
        onShown: () -> Unit,
        onFailed: () -> Unit,
        onClicked: () -> Unit,
        onImpression: () -> Unit,
    ) {
        this.container = container
        this.nativeAdView = nativeAdView
        if (!enabled || adUnitId.isNullOrEmpty() || AppController.isPremium || !ViewAnimator.isNetworkAvailable()) {
            onFailed()
            return
        }
        val holder = NativeAdViewHolder(this, onShown, icon, headline, body, callToAction, media, null, null, null, null)
        com.google.android.gms.ads.AdLoader.Builder(application, adUnitId)
            .forNativeAd { ad ->
                AdUtils.nativeAd2 = ad
                holder.bindNativeAd(ad)
                onLoaded()
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) = onFailed()
                override fun onAdClicked() = onClicked()
                override fun onAdImpression() = onImpression()
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** load, under the splash's name for it. */
    fun validate(
        adUnitId: String?, enabled: Boolean, container: ViewGroup?, nativeAdView: NativeAdView, icon: ImageView?,
        headline: TextView?, body: TextView?, callToAction: Button?, media: MediaView?, onLoaded: () -> Unit,
        onShown: () -> Unit, onFailed: () -> Unit, onClicked: () -> Unit, onImpression: () -> Unit,
    ) = load(
        adUnitId, enabled, container, nativeAdView, icon, headline, body, callToAction, media, onLoaded, onShown,
        onFailed, onClicked, onImpression,
    )

    /** load with the unit, switch, view and container given at construction. */
    fun loadAd(
        icon: ImageView?, headline: TextView?, body: TextView?, callToAction: Button?, media: MediaView?,
        onLoaded: () -> Unit, onShown: () -> Unit, onFailed: () -> Unit, onClicked: () -> Unit, onImpression: () -> Unit,
    ) {
        val view = nativeAdView ?: return onFailed()
        load(adUnitId, enabled, container, view, icon, headline, body, callToAction, media, onLoaded, onShown, onFailed, onClicked, onImpression)
    }
}
