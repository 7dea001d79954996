/*
 * A zero-argument task whose three untyped constructor arguments take their meaning from
 * clickType. Type 0 reads them as a HomeFragment, a Template and a category title and opens the
 * sub-template screen. Any other type reads them as an AdHost and two ad callbacks and shows a
 * rewarded ad.
 */
package app.home.actions

import android.os.Bundle
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.HomeFragment
import com.brilaro.aifaceswap.ui.home.model.Template
import app.dalriro.DalriRoViewModel
import app.rewardad.AdHost
import app.rewardad.RewardAdManager
import utils.ViewAnimator
import ads.util.AdUtils
import app.support.ShareUtils
import app.support.safeNavigateWithDefaults
import logging.LogHolder
import logging.AdsHelper

internal class TemplateClickTask(
    private val clicked: Any, private val dlg: Any,
    private val category: Any,
    private val clickType: Int
) : Function0<Unit> {
    override fun invoke() {
        when (clickType) {

            0 -> {
                val fragment: HomeFragment = clicked as HomeFragment
                val template: Template = dlg as Template
                val categoryTitle: String = category as String
                // The chosen template is stored in errorLiveData before navigating; setting value
                // this way must happen on the main thread.
                fragment.homeViewModel.errorLiveData.value = template
                AdUtils.logAnalyticsEvent(
                    fragment.firebaseAnalytics,
                    "${ShareUtils.oldUserLabel}_going_from_home_to_sub_template"
                )
                LogHolder.logger.tag("event_Track")
                AdsHelper.logEvent("${ShareUtils.oldUserLabel} going_from_home_to_sub_template")
                // The category title travels in the bundle under category_name.
                fragment.safeNavigateWithDefaults(
                    R.id.action_homeFragment_to_subTemplateFragment,
                    R.id.homeFragment,
                    Bundle().apply { putString("category_name", categoryTitle) }
                )
            }

            else -> {
                val host: AdHost = clicked as AdHost
                @Suppress("UNCHECKED_CAST")
                val adLoaded: Function0<Unit> = dlg as Function0<Unit>
                @Suppress("UNCHECKED_CAST")
                val adFailed: Function2<Any?, Any?, Unit> = category as Function2<Any?, Any?, Unit>
                val cancelled = host.isCancelled

                // The ad is shown only if the host is not cancelled and ViewAnimator's dialog is
                // showing. Because that dialog is dismissed first, a later call finds it hidden
                // and shows no second ad.
                if (!cancelled && ViewAnimator.dialog?.isShowing == true) {
                    ViewAnimator.dialog?.dismiss()
                    RewardAdManager.showAd(
                        context = host.context,
                        onAdLoaded = adLoaded,
                        onAdFailedToLoad = adFailed
                    )
                }
            }
        }

    }

}
