/*
 * Runs the fragment's ntfModelClassifier on a bitmap and returns its classify result.
 */
package app.galberio.decode

import android.graphics.Bitmap
import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment

suspend fun FaceClassifierCoroutine(fragment: GalbeRioFragment, bitmap: Bitmap) =
    fragment.ntfModelClassifier.classify(bitmap)
