package detection

import com.google.mlkit.vision.face.FaceDetectorOptions

/** The face detector settings the gender home screen asks for: performance and landmark modes. */
fun DetectorOptions(performanceMode: Int, landmarkMode: Int): FaceDetectorOptions =
    FaceDetectorOptions.Builder()
        .setPerformanceMode(performanceMode)
        .setLandmarkMode(landmarkMode)
        .build()
