package app.nsfw

import android.content.Context
import android.graphics.Bitmap
import com.brilaro.aifaceswap.R
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.tensorflow.lite.Interpreter

/**
 * The NSFW classifier: runs the TensorFlow Lite model R.raw.nsfw_model on a photo scaled to
 * 224 x 224 (RGB values 0..1) and answers the more likely of its two labels, "SFW" or "NSFW", with
 * that label's score.
 */
class NtfModelClassifier(context: Context) {
    private val interpreter: Interpreter by lazy {
        val model = context.resources.openRawResource(R.raw.nsfw_model).use { it.readBytes() }
        Interpreter(ByteBuffer.allocateDirect(model.size).order(ByteOrder.nativeOrder()).put(model), Interpreter.Options())
    }

    /** The label and score for [bitmap], or null when the model cannot run. */
    fun classify(bitmap: Bitmap): Pair<String, Float>? = try {
        val scaled = Bitmap.createScaledBitmap(bitmap, SIZE, SIZE, true)
        val input = ByteBuffer.allocateDirect(SIZE * SIZE * 3 * 4).order(ByteOrder.nativeOrder())
        val pixels = IntArray(SIZE * SIZE)
        scaled.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE)
        for (pixel in pixels) {
            input.putFloat((pixel shr 16 and 0xFF) / 255f)
            input.putFloat((pixel shr 8 and 0xFF) / 255f)
            input.putFloat((pixel and 0xFF) / 255f)
        }
        val scores = arrayOf(FloatArray(LABELS.size))
        interpreter.run(input, scores)
        val best = scores[0].indices.maxByOrNull { scores[0][it] } ?: 0
        LABELS[best] to scores[0][best]
    } catch (e: Exception) {
        null
    }

    private companion object {
        const val SIZE = 224
        val LABELS = arrayOf("SFW", "NSFW")
    }
}
