package shared

import ads.util.AdUtils
import androidx.core.os.TraceCompat
import com.google.android.gms.ads.AdView

/** Shared statics. */
object AppStatics {
    /** The main banner, which a purchase destroys. */
    var topBannerAdView: AdView? by AdUtils::bannerAdView

    /** Set once a purchase has removed the native ad. */
    var isNativeRefreshEnabled = false

    /** Starts a trace section (androidx.core's TraceCompat). */
    @JvmStatic
    fun beginTraceSection(sectionName: String) {
        TraceCompat.beginSection(sectionName)
    }
}
