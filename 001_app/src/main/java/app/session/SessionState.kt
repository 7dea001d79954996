package app.session

/** This session's flags. */
object SessionState {
    /** Set once the user has started a feature from the photo sheet. */
    var featureLaunched = false
}
