/*
 * Decodes a picked image off the main thread. If decoding succeeds, it starts classification and
 * face detection in the fragment's lifecycle scope. A null bitmap or any exception dismisses the
 * progress indicator instead.
 */
package app.drasatro.photo

import android.net.Uri
import android.util.Log
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper as HostActivity
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroHomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun DrasaTroHomeFragment.loadImage(uri: Uri) {
    try {
        // Returns without dismissing progress when the fragment has no context.
        val context = context ?: return
        val bitmap = withContext(Dispatchers.IO) {
            decodeSampledBitmap(context as HostActivity, uri, this@loadImage)
        }
        if (bitmap != null) {
            lifecycleScope.launch {
                processPickedImage(bitmap, uri)
            }
        } else {
            dismissProgress()
        }
    } catch (error: Exception) {
        dismissProgress()
        Log.e("PhotoPicker", "Error reading image", error)
    }
}
