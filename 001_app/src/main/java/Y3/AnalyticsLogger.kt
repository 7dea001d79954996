package Y3

/** analytics.AnalyticsLogger under the name the app-open manager uses. */
typealias AnalyticsLogger = analytics.AnalyticsLogger
