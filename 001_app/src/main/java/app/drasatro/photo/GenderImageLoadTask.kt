/*
 * Switches to the main dispatcher and loads the Uri into both image views through
 * GenderImageSetter, so callers may run on any dispatcher.
 */
package app.drasatro.photo

import android.net.Uri
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GenderImageLoadTask(private val fragment: DrasaTroFragment, private val uri: Uri) {
    suspend fun load() {
        withContext(Dispatchers.Main) {
            GenderImageSetter(fragment, uri).set()
        }
    }
}
