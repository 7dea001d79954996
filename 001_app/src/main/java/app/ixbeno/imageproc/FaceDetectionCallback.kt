/*
 * Acts on the outcome of face detection for an image chosen on the age intro screen. No face,
 * several faces or an error shows a result dialog with its own title and picture. Exactly one face
 * dismisses the dialog, picks a gender, stores the bitmap, Uri and gender in introViewModel, and
 * navigates to the age changing screen. Above API 26 the gender comes from a TensorFlow Lite model
 * in gender.tflite; otherwise it is fixed to Female. The constructor's bitmap feeds the model,
 * while p2 is the bitmap stored.
 */
package app.ixbeno.imageproc

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.Log
import app.support.FaceResult
import app.support.safeNavigateWithDefaults
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeIntroFragment
import org.tensorflow.lite.Interpreter
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel

class FaceDetectionCallback(
    private val fragment: AgeIntroFragment,
    private val bitmap: Bitmap,
    private val uri: Uri
) : (FaceResult, Bitmap?) -> Unit {
    override fun invoke(p1: FaceResult, p2: Bitmap?) {
        Log.d("FaceDetection", "Getting Result: $p1")
        when (p1) {
            FaceResult.NO_FACE -> {
                Log.d("Result", "No face detected")
                fragment.context?.let {
                    fragment.showResultDialog(
                        it, fragment.getString(R.string.no_face_detected),
                        fragment.getString(R.string.please_ensure_there_is_clearly_visible_face_in_the_center_of_the_image),
                        R.drawable.face_not_found
                    )
                }
            }

            FaceResult.ONE_FACE -> {
                fragment.dismissDialog()
                // The check is strictly greater than O, so API 26 itself takes the fixed-gender
                // branch.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    // Without a context nothing more happens, neither dialog nor navigation,
                    // though dismissDialog has already run.
                    fragment.context?.let { context ->
                        val fileDescriptor = context.assets.openFd("gender.tflite")
                        val inputStream = FileInputStream(fileDescriptor.fileDescriptor)
                        val byteBuffer = inputStream.channel.map(
                            FileChannel.MapMode.READ_ONLY,
                            fileDescriptor.startOffset,
                            fileDescriptor.declaredLength
                        )
                        inputStream.close()
                        fileDescriptor.close()
                        // A new interpreter is built for each detection and closed right after its
                        // single run.
                        val tfliteInterpreter = Interpreter(byteBuffer, null)

                        fragment.context?.let {
                            // 128x128 RGB pixels as normalized floats
                            val input = ByteBuffer.allocateDirect(128 * 128 * 3 * 4).order(ByteOrder.nativeOrder())
                            input.rewind()
                            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, true)
                            for (y in 0 until 128) {
                                for (x in 0 until 128) {
                                    val pixel = scaledBitmap.getPixel(x, y)
                                    // Each 0 to 255 channel value is scaled to 0..1; red 204
                                    // becomes 0.8.
                                    input.putFloat((Color.red(pixel).toFloat()) / 255)
                                    input.putFloat((Color.green(pixel).toFloat()) / 255)
                                    input.putFloat((Color.blue(pixel).toFloat()) / 255)
                                }
                            }

                            // The output holds two scores for one image; index 0 above index 1
                            // gives Male, so scores [0.3, 0.7] and ties give Female.
                            val output = Array(1) { FloatArray(2) }
                            tfliteInterpreter.run(input, output)
                            tfliteInterpreter.close()
                            val gender = if (output[0][0] > output[0][1]) "Male" else "Female"
                            Log.d(
                                "Result",
                                "One face detected with = $gender"
                            )
                            // The view model is filled before navigating, so these values are set
                            // before the age changing screen is created.
                            fragment.introViewModel.value.bitmap = p2
                            fragment.introViewModel.value.imageUri = uri
                            fragment.introViewModel.value.gender = gender
                            fragment.safeNavigateWithDefaults(
                                R.id.action_ageIntroFragment_to_ageChangingFragment,
                                R.id.ageIntroFragment
                            )

                            Log.d("Result", "After destination log")
                        }
                    }

                } else {
                    Log.d(
                        "Result",
                        "One face detected with = " + p1
                    )
                    fragment.introViewModel.value.imageUri = uri
                    fragment.introViewModel.value.bitmap = p2
                    fragment.introViewModel.value.gender = "Female"
                    fragment.safeNavigateWithDefaults(
                        R.id.action_ageIntroFragment_to_ageChangingFragment,
                        R.id.ageIntroFragment
                    )
                    Log.d("Result", "After destination log")
                }
            }

            // Multiple faces and errors reuse the same guidance text but differ in title and
            // picture.
            FaceResult.MULTIPLE_FACES -> {
                Log.d("Result", "Multiple faces detected")
                fragment.context?.let {
                    fragment.showResultDialog(
                        it, fragment.getString(R.string.multiple_face_detected),
                        fragment.getString(R.string.please_ensure_there_is_clearly_visible_face_in_the_center_of_the_image),
                        R.drawable.multiple_faces
                    )
                }
            }

            FaceResult.ERROR -> {
                Log.d("Result", "Face detection failed")
                fragment.context?.let {
                    fragment.showResultDialog(
                        it, fragment.getString(R.string.something_went_wrong),
                        fragment.getString(R.string.please_ensure_there_is_clearly_visible_face_in_the_center_of_the_image),
                        R.drawable.face_not_clear
                    )
                }
            }
        }
    }
}
