package app.options

import com.google.mlkit.vision.face.FaceDetectorOptions

/** Face-detector settings with the given performance and landmark modes. */
fun ClientOptions(performanceMode: Int, landmarkMode: Int): FaceDetectorOptions =
    FaceDetectorOptions.Builder()
        .setPerformanceMode(performanceMode)
        .setLandmarkMode(landmarkMode)
        .build()
