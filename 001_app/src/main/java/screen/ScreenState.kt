package screen

/**
 * The screen the app is on, for the ads and logs that ask; every name below is this one value.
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
}
