/*
 * Decides how a screen's native ad slot is filled when it is run in a coroutine. It gathers the
 * asset views into a NativeAdModel, reads the cached native ad from AdUtils and checks the
 * network. It then picks an action and runs it on the main dispatcher.
 */
package ads.nativead

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ads.util.AdUtils
import app.remoteconfig2.ActionCallback
import app.remoteconfig2.CompletionCallback
import app.remoteconfig2.ShownCallback
import com.google.android.gms.ads.nativead.MediaView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import utils.ViewAnimator

/**
 * Shows a screen's native ad: offline, the cached ad if there is one (ShowOfflineAdAction);
 * online, the cached ad, or a fresh load when there is none (ShowCachedAdAction).
 */
class NativeAdValidationJob(
    private val icon: ImageView?,
    private val headline: TextView?,
    private val body: TextView?,
    private val callToAction: Button?,
    private val media: MediaView?,
    private val holder: NativeAdHolder,
    private val onShown: ShownCallback,
    private val onMissing: ActionCallback,
    private val onComplete: CompletionCallback,
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val model = NativeAdModel(icon, headline, body, callToAction, media)
        val cached = AdUtils.nativeAd2
        val hasInternet = ViewAnimator.isNetworkAvailable()
        NativeAdHolder.logMessage(holder, "validating native ad, internet:$hasInternet")
        // Only the offline action gets onComplete, and only the online action gets onMissing and
        // onShown, so each callback can be reached on one branch alone.
        val action = if (!hasInternet) {
            ShowOfflineAdAction(false, cached, holder, onComplete, model, null)
        } else {
            ShowCachedAdAction(cached, holder, onMissing, model, onShown, null)
        }
        // The action is cast to a receiver lambda so withContext can run it; Main is used because
        // the action fills views.
        withContext(Dispatchers.Main, action as suspend CoroutineScope.() -> Unit)
    }
}
