// Stand-in for Play In-App Review (com.google.android.play.core.review), which is not served here:
// the review manager, answering as the store does when nothing is pending: a request is granted,
// and the launched flow completes (the store never tells whether a review was written).
package com.google.android.play.core.review

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

interface ReviewManager {
    fun requestReviewFlow(): Task<ReviewInfo>
    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void?>
}

/** The stand-in store's review manager. */
internal class GrantingReviewManager : ReviewManager {

    override fun requestReviewFlow(): Task<ReviewInfo> = Tasks.forResult(ReviewInfo())

    override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void?> = Tasks.forResult(null)
}
