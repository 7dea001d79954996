package app.subtemplate

import app.ads3.AdHelper
import app.flow2.FragmentActions
import app.rewardad.AdHost
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.subTemplate.SubTemplateFragment

/**
 * The sub-template screen's "watch an ad" swap: shows the rewarded ad; the reward starts the swap
 * (SubTemplateAction 3), a loaded ad is logged (SubTemplateCallback 2), and a failed ad starts the
 * swap anyway (FragmentActions 5).
 */
class SubTemplateRewardedAd(private val fragment: SubTemplateFragment) {
    fun showAd() {
        val activity = fragment.activity ?: return
        AdHost.showRewardedAd(
            fragment.getString(R.string.start_swapping_button_rewarded),
            AdHost(activity, "image_swap"),
            SubTemplateAction(fragment, 3),
            SubTemplateCallback(fragment, 2),
            { loaded: Boolean, failed: Boolean -> FragmentActions(fragment, 5)(loaded, failed) },
            AdHelper.rewardedStartSwapEnabled
        )
    }
}
