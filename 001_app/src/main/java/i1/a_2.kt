package i1

import app.storage.EditorHolder
import okio.Path

/**
 * An entry of Coil's DiskLruCache (two files: metadata and data): its clean files [c] ("key.i"),
 * the dirty files [d] an editor writes ("key.i.tmp"), and the editor now attached [g].
 */
class a_2(directory: Path, key: String) {
    @JvmField
    val c: ArrayList<Path> = ArrayList(List(2) { directory / "$key.$it" })

    @JvmField
    val d: ArrayList<Path> = ArrayList(List(2) { directory / "$key.$it.tmp" })

    @JvmField
    var g: EditorHolder? = null

    @JvmField
    var readable = false

    @JvmField
    var zombie = false
}
