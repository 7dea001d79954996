/*
 * Routes a click on the premium screen by the action code fixed when the listener is built. Code 0
 * opens the privacy URL, 1 shows the billing helper, 2 opens the subscription page, 3 to 5 select
 * a plan, 6 closes the screen, 7 starts a purchase, and any other code opens the terms URL. Each
 * branch reads its helpers and state off the fragment. Action 7 keeps its job in
 * fragment.subscriptionManager, so a repeated click cancels the earlier check before starting a
 * new one.
 */
package app.premium

import app.ads3.AdHelper
import analytics.AnalyticsLogger
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.premium.PremiumFragment
import ads.util.AdUtils
import logging.AdsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogHolder
import app.support.ShareUtils
import app.support.showToast

class PremiumClickListener(
    private val fragment: PremiumFragment,
    private val action:Int
) : (View) -> Unit{

    override fun invoke(view: View) {
        when(action){
            0 -> {
                fragment.context?.let {
                    // The context is cast to Hilt's FragmentContextWrapper, the type openUrl takes
                    // here; a detached fragment has no context, so nothing opens.
                    AnalyticsLogger.openUrl(it as FragmentContextWrapper, fragment.getString(R.string.privacy_url))
                }
            }
            1 -> {
                fragment.billingHelper?.show()
            }
            2 -> {
                fragment.context?.let {
                    ShareUtils.openSubscriptionPage(it as FragmentContextWrapper)
                }
            }
            // Codes 3, 4 and 5 map to plan indexes 0, 1 and 2.
            3 -> fragment.selectPlan(0)
            4 -> fragment.selectPlan(1)
            5 -> fragment.selectPlan(2)
            6 -> {
                // When the splash flag is set, it is cleared first, so a later close on this
                // screen takes the popBackStack path. The old-user event then goes to both
                // Firebase and the ad logger before navigating to home.
                if (AdHelper.isSplashShown) {
                    AdHelper.isSplashShown = false
                    AdUtils.logAnalyticsEvent(
                        fragment.firebaseAnalytics,
                        "${ShareUtils.oldUserLabel}_going_from_premium_to_home"
                    )
                    LogHolder.instance.tag("event_Track")
                    AdsHelper.logEvent("${ShareUtils.oldUserLabel} going_from_premium_to_home")
                    AdsHelper.onPremiumClosed()
                    fragment.findNavController()
                        .navigate(R.id.action_premiumFragment_to_homeFragment, null, null)
                } else {
                    fragment.findNavController().popBackStack()
                }
            }
            7 -> {
                // Connectivity is checked here before launching, and again inside the job once
                // getPlanStatus has returned, so a connection lost in between shows the
                // no-internet toast instead of subscribing.
                if (AdUtils.isOnline) {
                    // Cancel any previous subscription check job
                    fragment.subscriptionManager?.cancel(null)

                    // Launch new subscription check job
                    fragment.subscriptionManager = CoroutineScope(Dispatchers.Main).launch {
                        // If planStatus.first is true, the already-subscribed toast is shown;
                        // otherwise planStatus.second is what gets passed to subscribe.
                        val planStatus = AnalyticsLogger.getPlanStatus(fragment.selectedPlan)

                        if (!planStatus.first) {
                            if (AdUtils.isOnline) {
                                fragment.purchaseHelper?.subscribe(planStatus.second) {}
                            } else {
                                fragment.activity?.showToast(fragment.getString(R.string.no_internet_connection))
                            }
                        } else {
                            fragment.activity?.showToast(fragment.getString(R.string.already_subscribed))
                        }
                    }
                } else {
                    fragment.context?.let {
                        Toast.makeText(
                            it,
                            fragment.getString(R.string.no_internet_connection),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            else -> {
                // Any code outside 0 to 7, negative ones included, ends up here and opens the
                // terms URL.
                fragment.context?.let {
                    AnalyticsLogger.openUrl(it as FragmentContextWrapper, fragment.getString(R.string.terms_url))
                }
            }
        }
    }
}
