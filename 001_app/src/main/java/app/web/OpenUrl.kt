package app.web

import analytics.AnalyticsLogger
import android.content.Context

/** Opens url in a browser; does nothing when no app can open it. */
fun Context.openUrl(url: String) = AnalyticsLogger.openUrl(this, url)
