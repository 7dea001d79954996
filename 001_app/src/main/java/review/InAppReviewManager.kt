package review

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource

/** Play In-App Review for home: the review manager and the review's progress. */
class InAppReviewManager(val activity: Activity) {

    /** Play's review manager; cleared once the user has gone through the review. */
    var reviewManager: ReviewManager? = ReviewManagerFactory.create(activity)

    /** The same manager as [reviewManager]. */
    val reviewWrapper: ReviewManager?
        get() = reviewManager

    /** Logs a failed review request. */
    fun onReviewRequestFailed(task: Task<*>) {
        CoroutineScope(Dispatchers.IO).launch(
            block = AdLogEvent(LogLevel.ERROR, LogSource.IAR, task.exception, "Request Review failed", null)
        )
    }

    companion object {
        /** True while the review flow is shown. */
        @JvmField
        var isReviewInProgress = false

        /** The same flag as [isReviewInProgress]. */
        val isReviewShowing: Boolean
            get() = isReviewInProgress
    }
}
