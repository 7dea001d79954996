// Stand-in for ML Kit face detection (com.google.mlkit.vision.face), which is not served here
// (native code): makes face detectors.
package com.google.mlkit.vision.face

object FaceDetection {
    @JvmStatic
    fun getClient(): FaceDetector = FaceDetector(FaceDetectorOptions.Builder().build())

    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}
