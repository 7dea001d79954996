package shared

import ads.util.AdUtils
import com.google.android.gms.ads.AdView

/** Shared statics. */
object AppStatics {
    /** The main banner, which a purchase destroys. */
    var topBannerAdView: AdView? by AdUtils::bannerAdView

    /** Set once a purchase has removed the native ad. */
    var isNativeRefreshEnabled = false
}
