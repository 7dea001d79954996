package screen

import android.content.Context
import dagger.hilt.android.flags.FragmentGetContextFix

/**
 * The screen the app is on, for the ads and logs that ask; every name below is this one value.
 * Also Hilt's getContext() fix check, which the hand-written fragment code reads through it.
 */
object ScreenState {
    @JvmStatic var currentScreen = ""
    var tag: String by ::currentScreen
    var sourceScreen: String by ::currentScreen
    var currentAction: String by ::currentScreen
    var lastStartedActivity: String by ::currentScreen
    var currentFeature: String by ::currentScreen

    /** Marks that a premium screen opens next. */
    fun beforePremiumScreen() {
        currentScreen = "premium"
    }

    @JvmStatic
    fun isGetContextFixDisabled(context: Context?) = FragmentGetContextFix.isFragmentGetContextFixDisabled(context)

    @JvmStatic
    fun isFragmentGetContextFixDisabled(context: Context?) = isGetContextFixDisabled(context)

    @JvmStatic
    fun checkContext(context: Context?) = isGetContextFixDisabled(context)
}
