// Stand-in for Play In-App Review (com.google.android.play.core.review), which is not served here:
// the handle of one review flow the store granted.
package com.google.android.play.core.review

/** A granted review flow, to pass to ReviewManager.launchReviewFlow. */
class ReviewInfo
