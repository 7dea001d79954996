package app.drasatro.photo

import android.net.Uri
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroHomeFragment
import kotlinx.coroutines.CoroutineScope

/** Loads and checks the cropped photo of the gender home screen (loadImage) as a launch block. */
class LoadCroppedPhotoTask(
    private val fragment: DrasaTroHomeFragment,
    private val uri: Uri,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.loadImage(uri)
    }
}
