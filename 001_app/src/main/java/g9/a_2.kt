package g9

import okio.FileSystem
import okio.Path

/** Coil's file-system helpers. */
object a_2 {
    /** Creates [file] empty unless it exists already. */
    @JvmStatic
    fun h(fileSystem: FileSystem, file: Path) {
        if (!fileSystem.exists(file)) {
            fileSystem.sink(file).close()
        }
    }
}
