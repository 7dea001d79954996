package app.consent

import analytics.AnalyticsLogger
import callback.ConsentCallback
import registry.AdListenerRegistry
import dialog.DialogHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource
import java.util.TimeZone

/**
 * Consent form result handler:
 * stores the consent flags, logs how long the user took to respond, then either
 * grants access directly ("Consent not required so marked as Accepted") or hands
 * over to [AdListenerRegistry.showConsentForm].
 *
 * @param consentHolder holder of the preferences and the activity used here.
 * @param startTime system currentTimeMillis when form display started.
 * @param onAccepted invoked when consent is not required, also passed on to the form.
 * @param onRejected passed on to the form.
 */
class ConsentResultHandler(
    private val consentHolder: DialogHolder,
    private val startTime: Long,
    private val onAccepted: ConsentCallback,
    private val onRejected: ConsentCallback
) : (Boolean, Boolean) -> Unit {

    /**
     * Called with two flags from the consent form. CONSENT_NOT_REQUIRED is overwritten on every
     * call.
     */
    override fun invoke(consentNotRequired: Boolean, formSkipped: Boolean) {
        // A skipped form leaves any earlier CONSENT_SHOWN value unchanged.
        if (!formSkipped) {
            consentHolder.preferences?.putBoolean("CONSENT_SHOWN", true)
        }
        consentHolder.preferences?.putBoolean("CONSENT_NOT_REQUIRED", consentNotRequired)

        // Integer division truncates, so 12,900 ms gives 12 and the label "in_12_secs".
        val elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000L
        // Anything over 45 s, or a negative value if the clock moved back before startTime, is
        // grouped as "after_45_secs".
        val timeSuffix = if (elapsedSeconds in 0L..45L) {
            "in_${elapsedSeconds}_secs"
        } else {
            "after_45_secs"
        }

        val label = "GDPR_consent_response_$timeSuffix"
        CoroutineScope(Dispatchers.IO).launch(
            block = AdLogEvent(LogLevel.DEBUG, LogSource.ConsentForm, null, label, null)
        )

        AnalyticsLogger.logEvent(label,label)

        if (consentNotRequired) {
            CoroutineScope(Dispatchers.IO).launch(
                block = AdLogEvent(
                    LogLevel.INFO,
                    LogSource.ConsentForm,
                    null,
                    "Consent not required so marked as Accepted",
                    null
                )
            )
            // The log job is only launched, not awaited, so onAccepted may run before the log is
            // written.
            onAccepted.invoke()
        } else {
            try {
                // Separators become underscores and the result is cut to 30 characters, e.g.
                // "America/New_York" becomes "America_New_York".
                val tz = TimeZone.getDefault().id
                    .replace("/", "_")
                    .replace("-", "_")
                    .replace("+", "_")
                    .replace(" ", "_")
                    .take(30)
                val tzLabel = "GDPR_tz_$tz"
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(LogLevel.DEBUG, LogSource.ConsentForm, null, tzLabel, null)
                )
                AnalyticsLogger.logEvent(tzLabel, tzLabel)
            } catch (e: Exception) {
            }

            // With no activity the form is not shown, and neither callback is invoked.
            val activity = consentHolder.activity
            activity?.let { fragmentActivity ->
                AdListenerRegistry.showConsentForm(
                    fragmentActivity,
                    onAccepted,
                    onRejected,
                    true
                )
            }
        }
    }
}
