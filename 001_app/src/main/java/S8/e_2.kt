package S8

import app.storage.EditorHolder
import java.io.File

/**
 * An entry of OkHttp's DiskLruCache (two files: metadata and body): its clean files [c], the dirty
 * files [d] an editor writes, whether it was ever published [e], whether it was dropped while
 * being edited [f], and the editor now attached [g].
 */
class e_2(directory: File, key: String) {
    @JvmField
    val c: List<File> = List(2) { File(directory, "$key.$it") }

    @JvmField
    val d: List<File> = List(2) { File(directory, "$key.$it.tmp") }

    @JvmField
    var e = false

    @JvmField
    var f = false

    @JvmField
    var g: EditorHolder? = null
}
