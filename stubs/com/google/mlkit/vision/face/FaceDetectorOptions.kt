// Stand-in for ML Kit face detection (com.google.mlkit.vision.face), which is not served here
// (native code): the settings of a face detector.
package com.google.mlkit.vision.face

/**
 * Detector settings. Only [minFaceSize] changes what the stand-in finds: a region narrower than
 * this fraction of the image width is not reported as a face.
 */
class FaceDetectorOptions private constructor(
    val performanceMode: Int,
    val landmarkMode: Int,
    val classificationMode: Int,
    val contourMode: Int,
    val minFaceSize: Float,
) {
    class Builder {
        private var performanceMode = PERFORMANCE_MODE_FAST
        private var landmarkMode = LANDMARK_MODE_NONE
        private var classificationMode = CLASSIFICATION_MODE_NONE
        private var contourMode = CONTOUR_MODE_NONE
        private var minFaceSize = 0.1f

        fun setPerformanceMode(performanceMode: Int): Builder = apply { this.performanceMode = performanceMode }
        fun setLandmarkMode(landmarkMode: Int): Builder = apply { this.landmarkMode = landmarkMode }
        fun setClassificationMode(classificationMode: Int): Builder = apply { this.classificationMode = classificationMode }
        fun setContourMode(contourMode: Int): Builder = apply { this.contourMode = contourMode }
        fun setMinFaceSize(minFaceSize: Float): Builder = apply { this.minFaceSize = minFaceSize }

        fun build(): FaceDetectorOptions =
            FaceDetectorOptions(performanceMode, landmarkMode, classificationMode, contourMode, minFaceSize)
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
        const val PERFORMANCE_MODE_ACCURATE = 2
        const val LANDMARK_MODE_NONE = 1
        const val LANDMARK_MODE_ALL = 2
        const val CLASSIFICATION_MODE_NONE = 1
        const val CLASSIFICATION_MODE_ALL = 2
        const val CONTOUR_MODE_NONE = 1
        const val CONTOUR_MODE_ALL = 2
    }
}
