/*
 * Decides whether a template click goes through an interstitial first. While
 * MetadataReader.lastShownTime lies in the future, the click action runs at once. Otherwise an
 * InterstitialController shows a full-screen ad into a freshly inflated container, with the action
 * wrapped in TaskRunner.
 */
package app.template

import android.view.LayoutInflater
import app.ads.InterstitialController
import app.ads3.AdHelper
import app.binding.AdContainerBinding
import app.callbacks.AdCallback
import app.drasatro.photo.ClickAction
import app.metadata.MetadataReader
import app.tasks.TaskRunner
import interstitial.AdType as AdSlot
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.template.TemplateFragment

class TemplateInterstitialRunner(
    private val templateFragment: TemplateFragment,
    private val onAdCompleted: ClickAction
) {
    fun run() {
        val timeout = MetadataReader.lastShownTime
        // For example, with lastShownTime equal to now + 30,000 ms, the ad is skipped and the
        // action runs immediately.
        if (timeout > System.currentTimeMillis()) {
            onAdCompleted.invoke()
        } else {
            // If the fragment is detached, this returns without running onAdCompleted.
            val context = templateFragment.activity ?: return
            val adController = InterstitialController(context)
            val entryLabel = templateFragment.getString(R.string.home_screen_first_click_inter)
            val interFeatureEnabled = AdHelper.interFeatureEnabled
            val adSlot = AdSlot.DEFAULT_AD
            // The binding is inflated without a parent, and only its container view is handed to
            // the controller.
            val binding = AdContainerBinding.inflate(LayoutInflater.from(templateFragment.activity))
            
            // onAdCompleted runs through TaskRunner as the default action. The server name is always
            // empty.
            adController.showFullScreenAd(
                entryLabel,
                interFeatureEnabled,
                TaskRunner(onAdCompleted, 24),
                binding.container,
                "",
                AdCallback(9),
                AdCallback(5),
                AdCallback(9),
                AdCallback(9),
                AdCallback(9),
                AdCallback(9),
                AdCallback(9),
                adSlot
            )
        }
    }
}
