package app.support

import analytics.AnalyticsLogger
import android.content.Context
import com.brilaro.aifaceswap.R

/** The policy links of the lifetime premium screen. */
object AppUtils {
    /** Opens the terms of use (R.string.terms_url). */
    @JvmStatic
    fun termsAndCondition(context: Context) = AnalyticsLogger.openUrl(context, context.getString(R.string.terms_url))

    /** Opens the privacy policy (R.string.privacy_url). */
    @JvmStatic
    fun privacyPolicy(context: Context) = AnalyticsLogger.openUrl(context, context.getString(R.string.privacy_url))
}
