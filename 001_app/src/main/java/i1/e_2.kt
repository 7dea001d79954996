package i1

import app.storage.EditorHolder
import okio.FileSystem

/**
 * The parts of Coil's DiskLruCache (coil.disk, internal to Coil) that EditorHolder's Coil editor
 * (kind 7) calls: the lock [h], the file system [q] and [a] to complete an edit.
 */
class e_2(@JvmField val q: FileSystem) {
    @JvmField
    val h = Any()

    companion object {
        /**
         * Completes [editor]'s edit: on success the files it wrote replace the entry's clean files
         * (a file it did not write is created empty), otherwise they are deleted. A written file
         * that has gone missing aborts the edit.
         */
        @JvmStatic
        fun a(cache: e_2, editor: EditorHolder, success: Boolean) {
            synchronized(cache.h) {
                val entry = editor.target as a_2
                check(entry.g === editor)
                val fileSystem = cache.q
                if (success && !entry.zombie) {
                    val written = editor.state as BooleanArray
                    for (i in entry.d.indices) {
                        if (written[i] && !fileSystem.exists(entry.d[i])) {
                            editor.finishEdit(false)
                            return
                        }
                    }
                    for (i in entry.d.indices) {
                        val dirty = entry.d[i]
                        val clean = entry.c[i]
                        if (fileSystem.exists(dirty)) {
                            fileSystem.atomicMove(dirty, clean)
                        } else {
                            g9.a_2.h(fileSystem, clean)
                        }
                    }
                } else {
                    for (dirty in entry.d) {
                        fileSystem.delete(dirty)
                    }
                }
                entry.g = null
                if (entry.zombie) {
                    entry.c.forEach { fileSystem.delete(it) }
                    return
                }
                if (success || entry.readable) {
                    entry.readable = true
                }
            }
        }
    }
}
