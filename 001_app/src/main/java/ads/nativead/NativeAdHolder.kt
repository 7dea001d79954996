/*
 * Keeps a screen's native ad slot together with the asset views a loaded NativeAd is written into.
 * NativeAdModel carries the asset views, and any of them may be null. NativeAdHolder carries the
 * activity, the NativeAdView, the container, the loading view, the capping switch and the scope.
 * Its companion's static helpers take a holder and either log under the activity's class name or
 * fill the holder's ad view from a model and an ad.
 */
package ads.nativead

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.CoroutineScope
import logging.LogLevel
import logging.LogSource
import logging.writeLog

/** The asset views of a native ad layout. */
class NativeAdModel(
    @JvmField val icon: ImageView?,
    @JvmField val headline: TextView?,
    @JvmField val body: TextView?,
    @JvmField val callToAction: Button?,
    @JvmField val media: MediaView?,
)

/** A screen's native ad slot: the ad view, the container it goes into and the loading view. */
class NativeAdHolder(
    @JvmField val activity: FragmentActivity,
    @JvmField val nativeView: NativeAdView,
    @JvmField val container: ViewGroup?,
    @JvmField val parentView: View?,
    @JvmField val hasSceneNativeCapping: Boolean,
    @JvmField val scope: CoroutineScope,
) {
    companion object {
        @JvmStatic
        fun logMessage(holder: NativeAdHolder, message: String) =
            writeLog(LogLevel.DEBUG, LogSource.NativeAd, null, "${holder.activity.javaClass.simpleName}: $message")

        /** Fills the asset views from the ad and registers them with the ad view. */
        @JvmStatic
        fun populateAdView(holder: NativeAdHolder, model: NativeAdModel, ad: NativeAd) {
            val adView = holder.nativeView
            // An asset is filled and registered only when its view exists; a null view leaves that
            // asset with no view on the ad view.
            model.headline?.let { it.text = ad.headline; adView.headlineView = it }
            model.body?.let { it.text = ad.body; adView.bodyView = it }
            model.callToAction?.let { it.text = ad.callToAction; adView.callToActionView = it }
            model.icon?.let { icon ->
                icon.setImageDrawable(ad.icon?.drawable)
                // With no icon in the ad, the image is cleared and the view is set to GONE, so it
                // takes no room.
                icon.visibility = if (ad.icon == null) View.GONE else View.VISIBLE
                adView.iconView = icon
            }
            model.media?.let { media ->
                ad.mediaContent?.let { media.mediaContent = it }
                adView.mediaView = media
            }
        }
    }
}
