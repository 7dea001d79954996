/*
 * Routes callbacks from the premium screen to one of seven actions, chosen by the kind fixed at
 * construction. Kind 0 expects a Boolean and toggles the close button; every other kind expects a
 * View, and any other argument type throws ClassCastException at the cast. The actions read and
 * write the shared fragment's state: its binding, billing manager, navigation controller, the
 * purchase job kept in helper, the selected plan and the plans adapter. The purchase path checks
 * the network before launching its coroutine and again inside it.
 */
package app.premium

import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import logging.AdsHelper
import app.ads3.AdHelper
import app.billing2.BillingManager
import app.support.ShareUtils
import app.support.showToast
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import analytics.AnalyticsLogger
import ads.util.AdUtils
import com.google.android.material.imageview.ShapeableImageView
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.premium.PremiumFragmentNew
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class PremiumClickHandler(
    private val fragment: PremiumFragmentNew,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (this.kind) {
            0 -> {
                // The bare cast smart-casts value to Boolean for the lines below, so true shows
                // the close button and false removes it from layout.
                value as Boolean
                // When binding is null the safe calls skip the update and nothing changes.
                val binding = fragment.binding
                (binding?.closeBtn as ShapeableImageView?)?.visibility =
                    if (!value) View.GONE else View.VISIBLE
            }

            1 -> {
                value as View
                fragment.billingManager?.show()
            }

            2 -> {
                value as View
                val string =
                    ShareUtils.oldUserLabel
                // The context is cast to FragmentContextWrapper, so any other context type throws
                // here.
                fragment.context?.let { context ->
                    ShareUtils.openSubscriptionPage(
                        context as FragmentContextWrapper
                    )
                }
            }

            3 -> {
                value as View
                // When the flag is set it is cleared, the exit is logged and the user is sent
                // home; when it is not set, the previous destination is popped instead.
                if (AdHelper.isSplashShown) {
                    AdHelper.isSplashShown = false
                    AdUtils.logAnalyticsEvent(
                        fragment.firebaseAnalytics,
                        ShareUtils.oldUserLabel + "_going_from_premium_to_home"
                    )
                    Timber.tag("event_Track")
                    val plain =
                        ShareUtils.oldUserLabel + " going_from_premium_to_home"
                    AdsHelper.logEvent(plain)
                    AdsHelper.onPremiumExit()
                    this.fragment.findNavController().navigate(R.id.action_premiumFragmentNew_to_homeFragment, null, null)
                } else {
                    this.fragment.findNavController().popBackStack()
                }
            }

            4 -> {
                value as View
                if (AdUtils.isNetworkAvailable) {
                    // Cancelling the stored job before replacing it means a repeated tap
                    // supersedes the earlier subscription check instead of running beside it.
                    this.fragment.helper?.cancel(null)
                    this.fragment.helper = CoroutineScope(Dispatchers.Main).launch {
                        // first: already subscribed, second: product id to purchase
                        val subscription = AnalyticsLogger.checkSubscription(fragment.selectedPlan)
                        // The purchase starts only when the user is not already subscribed and the
                        // network is still up; it uses the product id from second, and a null
                        // plansAdapter skips it silently.
                        if (!subscription.first) {
                            if (AdUtils.isNetworkAvailable) {
                                fragment.plansAdapter?.let {
                                    BillingManager.launchPurchase(it, subscription.second) { }
                                }
                            } else {
                                fragment.activity?.showToast(fragment.getString(R.string.no_internet_connection))
                            }
                        } else {
                            fragment.activity?.showToast(fragment.getString(R.string.already_subscribed))
                        }
                    }
                } else {
                    // Offline before launching: only a toast is shown, and helper keeps its
                    // previous job.
                    fragment.context?.let {
                        Toast.makeText(it, fragment.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Kinds 5 and above differ only in the URL: 5 opens the terms page and every other
            // kind opens the privacy page.
            5 -> {
                value as View
                fragment.context?.let {
                    AnalyticsLogger.openUrl(
                        it as FragmentContextWrapper,
                        fragment.getString(R.string.terms_url)
                    )
                }
            }

            else -> {
                value as View
                fragment.context?.let {
                    AnalyticsLogger.openUrl(
                        it as FragmentContextWrapper,
                        fragment.getString(R.string.privacy_url)
                    )
                }
            }
        }
    }
}
