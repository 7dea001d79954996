/*
 * Dispatches home screen clicks by a clickType fixed at construction; the invoke argument carries
 * data only for types 8 and 9. Feature tiles hand off to HomeActionSupplier instances run in the
 * fragment's lifecycle scope. Restore purchases checks connectivity and
 * AppController.purchasesRestored, then calls DensityUtils.restorePurchases with a new type-8
 * HomeClickHandler as its callback, so the result comes back through this same class. The other
 * types log analytics and navigate, start permissionRequester, or open a template or premium
 * screen.
 */
package app.home.actions

import android.widget.Toast
import androidx.core.os.bundleOf
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.HomeFragment
import com.brilaro.aifaceswap.ui.home.model.TemplateCategory
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import ads.util.AdUtils
import ads.util.DensityUtils
import app.ads3.AdHelper
import app.support.ShareUtils
import app.support.safeNavigateWithDefaults
import app.support.showSingleToast
import logging.AdsHelper
import logging.LogHolder

internal class HomeClickHandler(
    private val fragment: HomeFragment,
    private val clickType: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Types 0 to 4 open a feature (face swap, image swap, age changer, gender changer, language)
        // inside the fragment's lifecycle scope. Any value not matched here opens a premium screen.
        when (clickType) {
            // Each feature type builds a HomeActionSupplier with its own code and invokes it at
            // once; for example, type 1 runs supplier code 6.
            0 -> {
                fragment.runInLifecycleScope {
                    HomeActionSupplier(fragment, 2)()
                }
            }

            1 -> {
                fragment.runInLifecycleScope {
                    HomeActionSupplier(fragment, 6)()
                }
            }

            2 -> {
                fragment.runInLifecycleScope {
                    HomeActionSupplier(fragment, 5)()
                }
            }

            3 -> {
                fragment.runInLifecycleScope {
                    HomeActionSupplier(fragment, 7)()
                }
            }

            4 -> {
                fragment.runInLifecycleScope {
                    HomeActionSupplier(fragment, 4)()
                }
            }

            5 -> {
                // With no connection, the restore flow is never started and only a single toast is
                // shown.
                if (AdUtils.isConnected) {
                    // When AppController.purchasesRestored is already set, the already_restored
                    // message is shown with a true flag and no restore request is made.
                    fragment.activity?.let { activity ->
                        if (AppController.purchasesRestored) {
                            fragment.context?.let { ctx ->
                                val msg = fragment.getString(R.string.already_restored)
                                // The cast requires the Hilt FragmentContextWrapper context, as in
                                // every dialog call in this class.
                                fragment.showRestorePurchaseDialog(ctx as FragmentContextWrapper, msg, true)
                            }
                        } else {
                            DensityUtils.restoreFlag = false
                            // The callback is a new type-8 handler whose branch casts its argument
                            // to Boolean, so restorePurchases must report its result as a Boolean
                            // or that cast throws.
                            DensityUtils.restorePurchases(activity, fragment.appPreferences, HomeClickHandler(fragment, 8))
                        }
                    }
                } else {
                    fragment.activity?.let { act ->
                        act.showSingleToast(fragment.getString(R.string.no_internet_connection))
                    }
                }
            }

            // Rate us logs the analytics pair and navigates regardless of connectivity.
            6 -> {
                AdUtils.logAnalyticsEvent(
                    fragment.firebaseAnalytics,
                    "${ShareUtils.oldUserLabel}_going_from_home_to_rate_us"
                )
                LogHolder.logger.tag("event_Track")
                AdsHelper.logEvent("${ShareUtils.oldUserLabel} going_from_home_to_rate_us")
                fragment.safeNavigateWithDefaults(
                    R.id.action_homeFragment_to_rateUsFragment,
                    R.id.homeFragment
                )
            }

            7 -> {
                val helper = fragment.permissionRequester
                // When permissionRequester is null, this type does nothing.
                helper?.start()
            }

            8 -> {
                // p1 is the restore result: true shows restored_successfully and false shows the
                // no-purchase message, and the same value is passed as the dialog's third
                // argument.
                val boolean = p1 as Boolean
                LogHolder.logger.log()
                if (boolean) {
                    fragment.context?.let {
                        val msg = fragment.getString(R.string.restored_successfully)
                        fragment.showRestorePurchaseDialog(it as FragmentContextWrapper, msg, true)
                    }
                } else {
                    fragment.context?.let {
                        val msg = fragment.getString(R.string.you_don_t_have_any_purchase_available)
                        fragment.showRestorePurchaseDialog(it as FragmentContextWrapper, msg, false)
                    }
                }
            }

            9 -> {
                // p1 must be a TemplateCategory or this cast throws; its category field is what
                // the template screen receives under the "category" key.
                val category = p1 as TemplateCategory
                if (AdUtils.isConnected) {
                    AdUtils.logAnalyticsEvent(
                        fragment.firebaseAnalytics,
                        "${ShareUtils.oldUserLabel}_going_from_home_to_template"
                    )
                    LogHolder.logger.tag("event_Track")
                    AdsHelper.logEvent("${ShareUtils.oldUserLabel} going_from_home_to_template")
                    fragment.safeNavigateWithDefaults(
                        R.id.action_homeFragment_to_templateFragment,
                        R.id.homeFragment,
                        bundleOf("category" to category.category)
                    )
                } else {
                    // When offline, no navigation happens and a short Toast reports the missing
                    // connection.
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
                // This is the same premium selection as the drawer's fallback: nativeLoaded is
                // checked first, then splashLoaded, otherwise the plain premium screen. With both
                // false, the _going_from_home_to_premium event is logged and premiumFragment
                // opens.
                if (AdHelper.nativeLoaded) {
                    AdUtils.logAnalyticsEvent(
                        fragment.firebaseAnalytics,
                        "${ShareUtils.oldUserLabel}_going_from_home_to_lifetime"
                    )
                    LogHolder.logger.tag("event_Track")
                    AdsHelper.logEvent("${ShareUtils.oldUserLabel} going_from_home_to_lifetime")
                    fragment.safeNavigateWithDefaults(
                        R.id.action_homeFragment_to_lifetimePremiumFragment,
                        R.id.homeFragment
                    )
                } else if (AdHelper.splashLoaded) {
                    AdUtils.logAnalyticsEvent(
                        fragment.firebaseAnalytics,
                        "${ShareUtils.oldUserLabel}_going_from_home_to_new_premium"
                    )
                    fragment.safeNavigateWithDefaults(
                        R.id.action_homeFragment_to_premiumFragmentNew,
                        R.id.homeFragment
                    )
                } else {
                    AdUtils.logAnalyticsEvent(
                        fragment.firebaseAnalytics,
                        "${ShareUtils.oldUserLabel}_going_from_home_to_premium"
                    )
                    LogHolder.logger.tag("event_Track")
                    AdsHelper.logEvent("${ShareUtils.oldUserLabel} going_from_home_to_premium")
                    fragment.safeNavigateWithDefaults(
                        R.id.action_homeFragment_to_premiumFragment,
                        R.id.homeFragment
                    )
                }
            }
        }
    }
}
