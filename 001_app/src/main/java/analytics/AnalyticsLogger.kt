package analytics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.core.content.ContextCompat
import app.support.ScreenSize
import app.zalneren.AnalyticsEventLogger
import com.brilaro.aifaceswap.AppController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The app's analytics and small device helpers, under the names its callers use. */
object AnalyticsLogger {

    /** Logs a Firebase event with the value as its item name, on the IO dispatcher. */
    @JvmStatic
    fun logEvent(eventName: String, itemName: String) {
        CoroutineScope(Dispatchers.IO).launch(block = AnalyticsEventLogger(eventName, itemName))
    }

    @JvmStatic
    fun log(eventName: String, itemName: String) = logEvent(eventName, itemName)

    /** The colour string when it parses, else the colour resource. */
    @JvmStatic
    fun parseColor(context: Context, colorRes: Int, color: String?): Int =
        try {
            Color.parseColor(color)
        } catch (e: Exception) {
            ContextCompat.getColor(context, colorRes)
        }

    @JvmStatic
    fun getColor(context: Context, colorRes: Int, color: String?) = parseColor(context, colorRes, color)

    @JvmStatic
    fun getNativeColor(context: Context, colorRes: Int, color: String?) = parseColor(context, colorRes, color)

    @JvmStatic
    fun resolveColor(context: Context, colorRes: Int, color: String?) = parseColor(context, colorRes, color)

    /** Opens the link in a browser; does nothing when no app can open it. */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
        }
    }

    /** The screen's size class by its height in dp. */
    @JvmStatic
    fun getScreenSize(activity: Activity): ScreenSize {
        val metrics = activity.resources.displayMetrics
        val heightDp = metrics.heightPixels / metrics.density
        return when {
            heightDp < 640 -> ScreenSize.SMALL
            heightDp > 900 -> ScreenSize.LARGE
            else -> ScreenSize.DEFAULT
        }
    }

    /** Whether the plan is already bought in this run, and the product id to buy. */
    @JvmStatic
    fun checkSubscription(plan: String): Pair<Boolean, String> {
        val owned = when (plan) {
            "galberio_weekly_plan" -> AppController.isWeeklyPurchased
            "galberio_monthly_plan" -> AppController.isMonthlyPurchased
            "galberio_yearly_plan" -> AppController.isYearlyPurchased
            else -> AppController.isLifetimePurchased
        }
        return Pair(owned, plan)
    }

    @JvmStatic
    fun getPlanStatus(plan: String) = checkSubscription(plan)
}
