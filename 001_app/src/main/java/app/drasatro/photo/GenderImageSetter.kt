/*
 * Loads one Uri into both the template and the original image views, and does nothing if the
 * fragment is detached or its binding is null.
 */
package app.drasatro.photo

import android.net.Uri
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroFragment

class GenderImageSetter(private val fragment: DrasaTroFragment, private val uri: Uri) {
    suspend fun set() {
        if (!fragment.isAdded) return
        fragment.binding?.let { binding ->
            fragment.loadImageInto(uri, binding.ivTemplate)
            fragment.loadImageInto(uri, fragment.binding!!.ivOriginal)
        }
    }
}
