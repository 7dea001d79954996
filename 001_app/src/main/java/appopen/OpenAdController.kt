package appopen

import android.app.Activity

/** Shows the app-open ad when one is ready, then reports that the show step is done. */
interface OpenAdController {
    fun showIfAvailable(activity: Activity, onShowComplete: () -> Unit)
}
