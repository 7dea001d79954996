/*
 * Handles the home screen's navigation drawer, with one instance built per menu entry and a fixed
 * clickType. Invoking it ignores the argument and either opens the drawer or closes it and runs
 * that entry's action. The actions log an analytics event through AdUtils and AdsHelper and
 * navigate with safeNavigateWithDefaults, open a URL through AnalyticsLogger, or start an external
 * activity. Any clickType above 5 leads to one of three premium screens, picked by ad-loading
 * flags in AdHelper.
 */
package app.home.actions

import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.HomeFragment
import databinding.HomeBinding
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import analytics.AnalyticsLogger
import ads.util.AdUtils
import app.ads3.AdHelper
import app.support.ShareUtils
import app.support.safeNavigateWithDefaults
import app.support.showSingleToast
import app.support.showToast
import logging.AdsHelper
import logging.LogHolder

internal class DrawerMenuClickHandler(
    private val binding: HomeBinding,
    private val fragment: HomeFragment,
    private val clickType: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {

        when (clickType) {

            0 -> {
                binding.drawerLayout.openDrawer(GravityCompat.START)
                // The switch is re-synced with notificationHelper's answer each time the drawer
                // opens; if drawerBinding is null, nothing is set.
                fragment.drawerBinding?.notificationSwitch?.isChecked =
                    fragment.notificationHelper.areNotificationsEnabled()
            }

            1 -> {

                binding.drawerLayout.closeDrawers()
                AdUtils.logAnalyticsEvent(
                    fragment.firebaseAnalytics,
                    "${ShareUtils.oldUserLabel}_going_from_home_to_language"
                )
                LogHolder.logger.tag("event_Track")
                AdsHelper.logEvent("${ShareUtils.oldUserLabel} going_from_home_to_language")
                // is_from_splash_fragment is passed as false because this path starts from home.
                fragment.safeNavigateWithDefaults(
                    R.id.action_homeFragment_to_languageFragment,
                    R.id.homeFragment,
                    bundleOf("is_from_splash_fragment" to false)
                )

            }

            2 ->{
                binding.drawerLayout.closeDrawers() // Close drawer

                // Without a connection the privacy page is not opened, and a single toast reports
                // the missing connection instead.
                if (AdUtils.isConnected) {
                    fragment.context?.let {
                        // The cast assumes the fragment's context is Hilt's
                        // FragmentContextWrapper; any other context type would throw
                        // ClassCastException here.
                        AnalyticsLogger.openUrl(it as FragmentContextWrapper, fragment.getString(R.string.privacy_url))
                    }
                } else {
                    fragment.activity?.let {
                        it.showSingleToast(fragment.getString(R.string.no_internet_connection))
                    }
                }
            }
            3 -> {
                binding.drawerLayout.closeDrawers()
                fragment.context?.let { ctx ->
                    try {
                        // FLAG_ACTIVITY_NEW_TASK lets the view intent start from a context that
                        // may not be an Activity.
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(ctx.getString(R.string.more_apps_url))
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        // The inner catch handles a failed launch, such as no app being able to
                        // open the link. The outer catch covers building the intent, and both show
                        // the same no_launcher toast.
                        try {
                            ctx.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ctx.showToast(ctx.getString(R.string.no_launcher))
                        }
                    } catch (e: Exception) {
                        ctx.showToast(ctx.getString(R.string.no_launcher))
                    }
                }
            }
            4 -> {
                // Opens the terms URL through the same AnalyticsLogger call and
                // FragmentContextWrapper cast as the privacy entry.
                binding.drawerLayout.closeDrawers()
                fragment.context?.let { AnalyticsLogger.openUrl(it as FragmentContextWrapper, fragment.getString(R.string.terms_url)) }
            }

            5 -> {
                binding.drawerLayout.closeDrawers()
                fragment.context?.let { ctx ->
                    try {
                        // The store link is built from the running app's own package name.
                        val url =
                            "https://play.google.com/store/apps/details?id=${ctx.packageName}"

                        val shareIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_SUBJECT, "Check out this amazing app!")
                            putExtra(
                                Intent.EXTRA_TEXT,
                                "Transform your photos with amazing features like Age Changing and Gender Swapping \u2013 try it now! Download it from: $url"
                            )
                        }
                        // When no activity can receive ACTION_SEND, the chooser is skipped and
                        // nothing is shown to the user.
                        if (shareIntent.resolveActivity(ctx.packageManager) != null) {
                            ctx.startActivity(Intent.createChooser(shareIntent, "Share via"))
                        }
                    } catch (e: Exception) {
                        ctx.showToast(ctx.getString(R.string.no_launcher))
                    }
                }
            }
            else -> {
                binding.drawerLayout.closeDrawers()
                // The premium destination is chosen in this order: nativeLoaded wins, then
                // splashLoaded, then the plain premium screen. For example, nativeLoaded false
                // with splashLoaded true leads to premiumFragmentNew.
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
