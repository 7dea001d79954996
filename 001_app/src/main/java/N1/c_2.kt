package N1

import app.storage.EditorHolder
import java.io.File

/**
 * The parts of Glide's DiskLruCache (com.bumptech.glide.disklrucache, whose editor and entry are
 * private) that EditorHolder's Glide editor (kind 2) calls: the cache [a] directory, the number of
 * files per entry [g], and [a] to complete an edit.
 */
class c_2(@JvmField val a: File, @JvmField val g: Int) {
    companion object {
        /**
         * Completes [editor]'s edit: on success the files it wrote replace the entry's clean files,
         * otherwise they are deleted. A new entry must get every file, or the edit is aborted.
         */
        @JvmStatic
        fun a(cache: c_2, editor: EditorHolder, success: Boolean) {
            synchronized(cache) {
                val entry = editor.target as b_2
                check(entry.f === editor)
                if (success && !entry.e) {
                    val written = editor.state as BooleanArray
                    for (i in 0 until cache.g) {
                        if (!written[i]) {
                            editor.abort()
                            throw IllegalStateException("Newly created entry didn't create value for index $i")
                        }
                        if (!entry.d[i].exists()) {
                            editor.abort()
                            return
                        }
                    }
                }
                for (i in 0 until cache.g) {
                    val dirty = entry.d[i]
                    if (success) {
                        if (dirty.exists()) {
                            val clean = entry.c[i]
                            clean.delete()
                            dirty.renameTo(clean)
                        }
                    } else {
                        dirty.delete()
                    }
                }
                entry.f = null
                if (entry.e || success) {
                    entry.e = true
                }
            }
        }
    }
}
