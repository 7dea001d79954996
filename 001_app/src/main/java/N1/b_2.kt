package N1

import app.storage.EditorHolder
import java.io.File

/**
 * An entry of Glide's DiskLruCache: its clean files [c] ("key.i"), the dirty files [d] an editor
 * writes ("key.i.tmp"), whether it was ever published [e], and the editor now attached [f].
 */
class b_2(cache: c_2, key: String) {
    @JvmField
    val c: Array<File> = Array(cache.g) { File(cache.a, "$key.$it") }

    @JvmField
    val d: Array<File> = Array(cache.g) { File(cache.a, "$key.$it.tmp") }

    @JvmField
    var e = false

    @JvmField
    var f: EditorHolder? = null
}
