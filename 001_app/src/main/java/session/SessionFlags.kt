package session

/** What home has already asked for in this process: the update and the review prompts. */
object SessionFlags {
    @JvmField
    var updateAsked = false

    /** Set once the review flow is started; home asks for a review at most once per session. */
    @JvmField
    var reviewRequested = false

    /** The same flag as [reviewRequested]. */
    var reviewFlowStarted: Boolean
        get() = reviewRequested
        set(value) {
            reviewRequested = value
        }
}
