package app.detection

import com.google.mlkit.vision.face.FaceDetectorOptions

/** The face detector settings the age intro screen asks for: performance and landmark modes. */
fun DetectorConfig(performanceMode: Int, landmarkMode: Int): FaceDetectorOptions =
    FaceDetectorOptions.Builder()
        .setPerformanceMode(performanceMode)
        .setLandmarkMode(landmarkMode)
        .build()
