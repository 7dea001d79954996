package testutil

import android.view.View
import com.brilaro.aifaceswap.R

/** Reaching home after the start, and clicks. */
object HomeVisit {
    /**
     * Starts the app with "home" saved and goes on to home from the first screen after the splash
     * (language) by navigation: the splash's old-user check sometimes misses the saved screen here.
     */
    fun start() {
        AppRun.setPreference("home", "screen_selection")
        AppRun.start()
        check(AppRun.until { AppRun.screen == "languageFragment" }) { AppRun.screens.toString() }
        AppRun.nav.navigate(R.id.homeFragment)
        AppRun.run(1.0)
    }

    /** Clicks the view [id] of the activity on screen and lets the app run. */
    fun click(id: Int, seconds: Double = 0.5) {
        AppRun.activity.findViewById<View>(id).performClick()
        AppRun.run(seconds)
    }
}
