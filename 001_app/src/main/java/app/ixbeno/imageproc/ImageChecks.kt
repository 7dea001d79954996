package app.ixbeno.imageproc

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeIntroFragment
import kotlinx.coroutines.coroutineScope

/** Largest side, in pixels, a picked photo is decoded at. */
private const val MAX_SIDE = 1024

/**
 * The power-of-two sample size that brings the image bounds read into [options] down to at most
 * MAX_SIDE on their longer side; 1 when they already fit or are unknown.
 */
internal fun calculateSampleSize(options: BitmapFactory.Options): Int {
    var sampleSize = 1
    val longer = maxOf(options.outWidth, options.outHeight)
    while (longer / (sampleSize * 2) >= MAX_SIDE) {
        sampleSize *= 2
    }
    return sampleSize
}

/** The content classifier's label and score for [bitmap] (ModelClassificationCoroutine), or null. */
@Suppress("UNCHECKED_CAST")
internal suspend fun modelClassification(fragment: AgeIntroFragment, bitmap: Bitmap): Pair<String, Float>? =
    coroutineScope { ModelClassificationCoroutine(fragment, bitmap).invoke(this) as Pair<String, Float>? }
