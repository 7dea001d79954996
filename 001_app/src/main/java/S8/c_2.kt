package S8

import app.storage.EditorHolder
import java.io.IOException

/**
 * What an OkHttp cache editor's sink does on a write failure (EditorHolder kind 3; [kind] is the
 * selector of the merged class, 0 here): under the cache's lock the editor is detached.
 */
class c_2(@JvmField val kind: Int, private val cache: h, private val editor: EditorHolder) : (IOException) -> Unit {
    override fun invoke(e: IOException) {
        synchronized(cache) {
            editor.detachEdit()
        }
    }
}
