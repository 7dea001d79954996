/*
 * Handles a click on the lifetime premium screen by either opening a web page through the
 * fragment's context or, in the purchase case, starting the billing flow after checking a stored
 * purchase flag and connectivity. The purchase path reads appPreferences, then works inside the
 * fragment's adapter using its productDetails and an activity, and finally launches launchEvent
 * with a new ProductFlowLauncher. Missing products, no connection and exceptions are logged on the
 * IO dispatcher, while the user sees a toast only for no network or an earlier purchase.
 */
package app.premium.lifetime

import ads.util.AdUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.billing3.ProductFlowLauncher
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource
import app.support.showSingleToast
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper as BaseActivity
import utils.ViewAnimator as NetworkUtils
import app.web.openUrl
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.lifetime_subscription.LifetimePremiumFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// clickType 0 starts the lifetime purchase, 1 opens the terms, anything else opens the privacy policy.
class LifetimeClickListener(
    private val fragment: LifetimePremiumFragment,
    private val clickType: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {

        when (clickType) {
            1->{
                // The context is null when the fragment is not attached, and then the click does
                // nothing.
                fragment.context?.let { context ->
                    (context as BaseActivity).openUrl(fragment.getString(R.string.terms_url))
                }
            }
            0->{
                // Runs on the fragment's lifecycle scope, so the suspending preference read is
                // cancelled if the fragment is destroyed.
                fragment.lifecycleScope.launch{
                    // first() takes the stored value once and yields false when the key was never
                    // written.
                    val isPurchased =
                        fragment.appPreferences.observePreference<Boolean>(false, "premium_purchase")
                            .first()
                    if (!isPurchased) {
                        // This check decides whether the user gets the no-internet toast, while
                        // the check inside the adapter block only leads to a log entry.
                        if (AdUtils.isNetworkConnected) {
                            // If there is no adapter, nothing is shown or logged.
                            fragment.adapter?.apply {
                                val launcher = ProductFlowLauncher()
                                try {
                                    if (NetworkUtils.isInternetConnected()) {
                                        val product = productDetails
                                        // A null or empty product list only writes a log entry,
                                        // and the user gets no feedback.
                                        if (product.isNullOrEmpty()) {
                                            CoroutineScope(Dispatchers.IO).launch {
                                                AdLogEvent.log(LogLevel.ERROR, LogSource.Billing, null, "No Product available")
                                            }
                                        } else {
                                            (activity)?.apply {
                                                // launchEvent runs in its own coroutine, so the
                                                // surrounding try covers only the checks and this
                                                // launch call.
                                                lifecycleScope.launch { launchEvent(launcher) }
                                            }
                                        }
                                    } else {
                                        CoroutineScope(Dispatchers.IO).launch {
                                            AdLogEvent.log(LogLevel.ERROR, LogSource.Billing, null, "No Internet Connection")
                                        }
                                    }

                                } catch (th: Throwable) {
                                    // The message carries the throwable's message, which may be
                                    // the text "null".
                                    val msg = "oneTimeProduct() -> exception launching product flow:" + th.message
                                    CoroutineScope(Dispatchers.IO).launch {
                                        AdLogEvent.log(LogLevel.ERROR, LogSource.Billing, null, msg)
                                    }
                                }
                            }
                        }else{
                            fragment.activity?.showSingleToast(fragment.getString(R.string.no_internet_connection))
                        }
                    } else {
                        fragment.activity?.showSingleToast(fragment.getString(R.string.already_purchased))
                    }
                }
            }
            else->{
                // Any clickType other than 0 or 1, for example 2 or -1, ends up here.
                fragment.context?.let { context ->
                    (context as BaseActivity).openUrl(fragment.getString(R.string.privacy_url))
                }
            }
        }
    }
}
