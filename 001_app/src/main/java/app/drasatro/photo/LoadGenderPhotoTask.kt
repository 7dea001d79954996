package app.drasatro.photo

import android.net.Uri
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroHomeFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Loads and checks the picked photo of the gender home screen (loadImage) as a launch block. A
 * null Uri does nothing. The third argument is not used.
 */
class LoadGenderPhotoTask(
    private val fragment: DrasaTroHomeFragment,
    private val uri: Uri?,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        uri?.let { fragment.loadImage(it) }
    }
}
