package app.state

/** Clears the face-swap result the screen observes: the request is idle again. */
typealias ResetState = events.IdleEvent

/** An image swap that ended with a message, such as a cancel by the user. */
typealias ErrorState = swapstate.ProcessingError

/** The feature whose result the preview shows next ("image_swap" after the sub-template screen). */
var isToLoadPreviewOnIswapResult: String = ""
