package ads

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.support.AppPreferences
import ads.util.DensityUtils

/*
 * The premium screens' names for the purchase restore: both look up what the user owns, update
 * the premium state and report through callback (true when something was restored).
 */

fun initAds(activity: FragmentActivity, appPreferences: AppPreferences, callback: (Any?) -> Any?) =
    DensityUtils.restorePurchases(activity, appPreferences, callback)

fun Activity.checkSubscription(appPreferences: AppPreferences, callback: (Any?) -> Any?) =
    DensityUtils.restorePurchases(this as FragmentActivity, appPreferences, callback)
