package app.ixbeno.imageproc

import android.graphics.Bitmap
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeIntroFragment
import kotlinx.coroutines.CoroutineScope

class ModelClassificationCoroutine(
    private val fragment: AgeIntroFragment,
    private val bitmap: Bitmap
) :
    suspend (CoroutineScope) -> Any? {
    /**
     * Returns ntfModelClassifier.classify(bitmap) as the coroutine result. It runs on the dispatcher of
     * whatever scope launches it.
     */
    override suspend fun invoke(p1: CoroutineScope): Any? {
        return fragment.ntfModelClassifier.classify(bitmap)
    }

}
