/*
 * Runs as a coroutine block that shows the image-saved message on the preview fragment's activity;
 * the URI, the continuation and the scope are never read.
 */
package tasks

import android.net.Uri
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.preview.PreviewFragment
import common.showMessage
import kotlinx.coroutines.CoroutineScope

/** Tells the user the result image was saved (at [imageUri]). */
class DownloadedImageTask(
    private val fragment: PreviewFragment,
    private val imageUri: Uri?,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no activity, the safe call skips the whole call, so the string is not even looked
        // up and nothing is shown.
        fragment.activity?.showMessage(fragment.getString(R.string.image_saved))
    }
}
