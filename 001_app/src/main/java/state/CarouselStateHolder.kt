package state

/** Set once the user has bought from a premium screen. */
object CarouselStateHolder {
    var isInAppClicked = false
}
