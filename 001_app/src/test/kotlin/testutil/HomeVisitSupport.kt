package testutil

import android.view.View
import com.brilaro.aifaceswap.R

/** Reaching home after the start, and clicks. */
object HomeVisit {
    /** Starts the app as a returning user ("home" saved): language first, whose Done goes home. */
    fun start() {
        AppRun.setPreference("home", "screen_selection")
        AppRun.start()
        check(AppRun.until { AppRun.screen == "languageFragment" }) { AppRun.screens.toString() }
        click(R.id.btnDone)
        check(AppRun.until { AppRun.screen == "homeFragment" }) { AppRun.screens.toString() }
        AppRun.run(1.0)
    }

    /** Clicks the view [id] of the activity on screen and lets the app run. */
    fun click(id: Int, seconds: Double = 0.5) {
        AppRun.activity.findViewById<View>(id).performClick()
        AppRun.run(seconds)
    }
}
