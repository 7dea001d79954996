/*
 * Shows the home first-click interstitial unless an ad cooldown is still running. When
 * MetadataReader.adCooldownUntil is later than now, onComplete runs at once and no ad is
 * requested. A fragment without an activity returns without calling onComplete. Otherwise
 * InterstitialController gets the unit id from resources, the interstitial feature flag,
 * onComplete wrapped in a CompletionCallback, a newly inflated loading view and the default ad
 * slot.
 */
package app.home.actions

import android.view.LayoutInflater
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.HomeFragment
import app.ads.InterstitialController
import app.ads3.AdHelper
import app.callbacks.DefaultCallback
import app.databinding.AdLoadingBinding
import app.imageprocessing.CompletionCallback
import app.metadata.MetadataReader
import interstitial.AdType as AdSlot

class HomeInterstitialAd(
    private val fragment: HomeFragment,
    private val onComplete: () -> Unit,
) {

    suspend operator fun invoke() {
        // The cooldown is compared in epoch milliseconds: a value 5000 ms ahead of now skips the
        // ad, and any past value lets it load.
        if (MetadataReader.adCooldownUntil > System.currentTimeMillis()) {
            return onComplete.invoke()
        }

        val mActivity = fragment.activity ?: return

        val interstitialController = InterstitialController(mActivity)
        val key = fragment.getString(R.string.home_screen_first_click_inter)

        val interFeatureEnabled = AdHelper.interFeatureEnabled
        val adNumber = AdSlot.DEFAULT_AD

        interstitialController.showFullScreenAd(
            key, interFeatureEnabled,
            CompletionCallback(1, onComplete),
            AdLoadingBinding.inflate(LayoutInflater.from(fragment.activity)).root, "", DefaultCallback(
                9
            ), DefaultCallback(2), DefaultCallback(9), DefaultCallback(9), DefaultCallback(9), DefaultCallback(9), DefaultCallback(9), adNumber
        )
    }
}
