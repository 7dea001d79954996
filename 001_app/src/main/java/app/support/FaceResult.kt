package app.support

/** How many faces a photo shows, or that the check failed. */
enum class FaceResult { NO_FACE, ONE_FACE, MULTIPLE_FACES, ERROR }
