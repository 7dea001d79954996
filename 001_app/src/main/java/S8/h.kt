package S8

import app.storage.EditorHolder

/**
 * The parts of OkHttp's DiskLruCache that EditorHolder's OkHttp editor (kind 3) calls: [e]
 * completes an edit, [k] says the file system may delete files that are still open.
 */
class h(@JvmField val k: Boolean) {
    /**
     * Completes [editor]'s edit: on success the files it wrote replace the entry's clean files,
     * otherwise (or when the entry was dropped meanwhile) they are deleted. A new entry must get
     * every file, or the edit is aborted.
     */
    @Synchronized
    fun e(editor: EditorHolder, success: Boolean) {
        val entry = editor.target as e_2
        check(entry.g === editor)
        if (success && !entry.e) {
            val written = editor.state as BooleanArray
            for (i in entry.d.indices) {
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
        for (i in entry.d.indices) {
            val dirty = entry.d[i]
            if (success && !entry.f) {
                if (dirty.exists()) {
                    val clean = entry.c[i]
                    clean.delete()
                    dirty.renameTo(clean)
                }
            } else {
                dirty.delete()
            }
        }
        entry.g = null
        if (entry.f) {
            // A dropped entry's files go as soon as its last editor is done.
            entry.c.forEach { it.delete() }
            return
        }
        if (entry.e || success) {
            entry.e = true
        }
    }
}
