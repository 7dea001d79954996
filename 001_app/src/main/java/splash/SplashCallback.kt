package splash

/** A splash ad event's action. */
typealias SplashCallback = () -> Unit
