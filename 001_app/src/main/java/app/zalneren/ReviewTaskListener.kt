/*
 * Handles both Play review tasks for one review manager, with kind choosing which. With kind 0 it
 * receives the review-info request. On failure it hands the task to onReviewRequestFailed. On
 * success it launches the review flow on the live activity and chains a new listener with kind 1.
 * Any other kind handles the end of the flow: it clears the in-progress flag, then either stores
 * ASKED_FOR_REVIEW and drops the review manager on success, or logs a cancellation.
 */
package app.zalneren

import session.SessionFlags as AdFlags
import analytics.AnalyticsLogger
import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import review.InAppReviewManager as BannerAdBuilder
import com.google.android.play.core.review.ReviewInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource
import prefs.SdkPreferences

class ReviewTaskListener(
    val kind: Int,
    val manager: BannerAdBuilder
) : OnCompleteListener<Any?> {

    override fun onComplete(task: Task<Any?>) {
        val captured = manager
        if(kind == 0) {
            val logSource = LogSource.IAR
            try {
                if (!task.isSuccessful) {
                    captured.onReviewRequestFailed(task)
                    return
                }
                AnalyticsLogger.logEvent("IAR_request_successful", "IAR_request_successful")

                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(LogLevel.DEBUG, logSource, null, "Request Review Success", null)
                )

                // If this cast fails, the error is caught below and logged like any other
                // exception in this branch, rather than escaping to the task callback.
                val activity = captured.activity as FragmentActivity
                // A finishing or destroyed activity cannot host the flow, so the request ends
                // quietly and no flags are set.
                if (activity.isFinishing || activity.isDestroyed) return
                AdFlags.reviewFlowStarted = true
                // This is null when the manager's review client is null, and the method then
                // returns before the in-progress flag is set.
                val reviewTask = captured.reviewManager?.launchReviewFlow(activity, task.result as ReviewInfo) as Task<Any?>?
                if (reviewTask == null) return
                BannerAdBuilder.isReviewInProgress = true
                reviewTask.addOnCompleteListener(ReviewTaskListener(1, captured))
            } catch (ex: Exception) {
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(LogLevel.ERROR, logSource, ex, "Exception requesting review:" + ex.message, null)
                )
                AnalyticsLogger.logEvent("IAR_exception_0_", "IAR_exception_0_")
            }
        } else {
            // The flag is cleared first on every outcome, so a failed or cancelled flow does not
            // leave it stuck at true.
            BannerAdBuilder.isReviewInProgress = false
            if(task.isSuccessful) {
                CoroutineScope(Dispatchers.IO).launch(
                    block = AdLogEvent(LogLevel.DEBUG, LogSource.IAR, null, "User submitted review", null)
                )
                val context: Context = captured.activity as FragmentActivity
                // Lazily create the shared preferences holder
                if (SdkPreferences.instance == null) {
                    val created = SdkPreferences(21, false)
                    created.preferences = context.getSharedPreferences("AD_SDK_PREFERENCES", 0)
                    SdkPreferences.instance = created
                }
                val preferences = SdkPreferences.instance?.preferences as SharedPreferences?
                preferences?.edit()?.putBoolean("ASKED_FOR_REVIEW", true)?.apply()
                AnalyticsLogger.logEvent("IAR_submit_successful_by_user", "IAR_submit_successful_by_user")
                // With the client gone, a later kind-0 success makes launchReviewFlow yield null
                // and return early at the check above.
                captured.reviewManager = null
            } else {
                // A failure that is not a cancellation logs nothing.
                if(task.isCanceled) {
                    CoroutineScope(Dispatchers.IO).launch(
                        block = AdLogEvent(LogLevel.DEBUG, LogSource.IAR, null, "User cancelled review flow", null)
                    )
                    AnalyticsLogger.logEvent("IAR_flow_cancelled_by_user", "IAR_flow_cancelled_by_user")
                }
            }
        }
    }
}
