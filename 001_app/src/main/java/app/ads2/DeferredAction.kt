package app.ads2

/** The action a [WelcomeBackDialog] runs when the user closes it (the app-open ad's pending work). */
typealias DeferredAction = () -> Unit
