package app.support

/** How many faces face detection found in a picked photo, or that it failed. */
enum class FaceDetectionStatus { NO_FACE, SINGLE_FACE, MULTIPLE_FACES, ERROR }
