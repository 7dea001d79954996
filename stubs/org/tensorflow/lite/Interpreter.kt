// Stand-in for TensorFlow Lite (org.tensorflow.lite), whose native code is built for Android ABIs
// only: a plain interpreter that ignores the model and computes its scores from the input. The
// input values are cut into as many equal runs as there are output scores; each score is the mean
// of its run, and the scores are scaled to sum to 1 (equal scores when every mean is 0).
package org.tensorflow.lite

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Runs the (ignored) [model] on float inputs. */
class Interpreter(model: ByteBuffer, options: Options?) : AutoCloseable {

    /** Interpreter settings; the stand-in has none to apply. */
    class Options

    /**
     * Reads [input] (a float ByteBuffer, read from its start in its own byte order, or float
     * arrays) and fills [output] (a FloatArray, or an array of FloatArray rows, each row filled
     * alike).
     */
    fun run(input: Any, output: Any) {
        val values = floatsOf(input)
        when (output) {
            is FloatArray -> fill(values, output)
            is Array<*> -> output.forEach { row -> fill(values, row as FloatArray) }
            else -> throw IllegalArgumentException("Unsupported output: ${output.javaClass.name}")
        }
    }

    override fun close() {}

    private fun floatsOf(input: Any): FloatArray = when (input) {
        is ByteBuffer -> {
            val buffer = input.duplicate().order(input.order() ?: ByteOrder.nativeOrder())
            buffer.rewind()
            FloatArray(buffer.capacity() / 4) { buffer.float }
        }
        is FloatArray -> input
        is Array<*> -> input.map { floatsOf(it!!) }.fold(FloatArray(0)) { all, part -> all + part }
        else -> throw IllegalArgumentException("Unsupported input: ${input.javaClass.name}")
    }

    private fun fill(values: FloatArray, scores: FloatArray) {
        val n = scores.size
        if (n == 0) return
        val run = values.size / n
        for (i in 0 until n) {
            var sum = 0.0
            for (j in i * run until (i + 1) * run) sum += values[j]
            scores[i] = if (run == 0) 0f else (sum / run).toFloat()
        }
        val total = scores.sum()
        for (i in 0 until n) scores[i] = if (total == 0f) 1f / n else scores[i] / total
    }
}
