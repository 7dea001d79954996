/*
 * Hands the bitmap to the fragment's ntfModelClassifier and returns its label-score pair, or null.
 */
package app.galberio.decode

import android.graphics.Bitmap
import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment

internal suspend fun classifyImageTask(
    fragment: GalbeRioFragment,
    bitmap: Bitmap
): Pair<String, Float>? {
    return fragment.ntfModelClassifier.classify(bitmap)
}
