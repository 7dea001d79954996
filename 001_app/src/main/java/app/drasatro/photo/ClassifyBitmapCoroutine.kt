/*
 * Passes a bitmap to the fragment's classifier, returning a label-score pair or null.
 */
package app.drasatro.photo

import android.graphics.Bitmap
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroHomeFragment

suspend fun DrasaTroHomeFragment.classifyBitmap(bitmap: Bitmap): Pair<String, Float>? {
    return ntfModelClassifier.classify(bitmap)
}
