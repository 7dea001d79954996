// Stand-in for Play In-App Review (com.google.android.play.core.review), which is not served here:
// makes the review manager.
package com.google.android.play.core.review

import android.content.Context

object ReviewManagerFactory {
    @JvmStatic
    fun create(context: Context): ReviewManager = GrantingReviewManager()
}
