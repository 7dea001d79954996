/*
 * Wraps another okio FileSystem and sends almost every call straight to it, changing only three
 * behaviours. Directory listings come back sorted. Metadata that carries a symlink target is
 * rebuilt as a new FileMetadata. sink() creates any missing ancestor directories before opening
 * the file. The delegate is the only state, and no call order is required apart from calling
 * close() when the wrapper is no longer needed.
 */
package filesystem

import okio.Path
import okio.FileHandle
import okio.FileMetadata
import okio.FileSystem
import okio.Sink
import okio.Source

/**
 * A filesystem that passes through calls to another filesystem. Opening a sink creates the
 * missing parent directories first.
 */
class ForwardingFileSystem(
    private val delegate: FileSystem,
) : FileSystem() {
    override fun delete(path: Path, mustExist: Boolean) {
        delegate.delete(path, mustExist)
    }

    /**
     * Closes the delegate only when it implements AutoCloseable; for any other delegate this does
     * nothing.
     */
    fun close() {
        (delegate as? AutoCloseable)?.close()
    }

    override fun list(dir: Path): List<Path> {
        // Copies the delegate's result into a mutable list and sorts it by Path's natural
        // ordering, so callers get a stable order whatever order the delegate uses, e.g. [b, a]
        // becomes [a, b].
        return delegate.list(dir).mapTo(mutableListOf()) { it }.apply { sort() }
    }

    override fun metadataOrNull(path: Path): FileMetadata? {
        val metadata = delegate.metadataOrNull(path) ?: return null
        // Metadata without a symlink target is returned as the same object; only symlink entries
        // are copied field by field into a new FileMetadata.
        val symlinkTarget = metadata.symlinkTarget ?: return metadata
        return FileMetadata(
            isRegularFile = metadata.isRegularFile,
            isDirectory = metadata.isDirectory,
            symlinkTarget = symlinkTarget,
            size = metadata.size,
            createdAtMillis = metadata.createdAtMillis,
            lastModifiedAtMillis = metadata.lastModifiedAtMillis,
            lastAccessedAtMillis = metadata.lastAccessedAtMillis,
            extras = metadata.extras,
        )
    }

    override fun openReadOnly(file: Path): FileHandle {
        return delegate.openReadOnly(file)
    }

    override fun sink(file: Path, mustCreate: Boolean): Sink {
        val parent = file.parent
        if (parent != null) {
            // Collect the missing ancestors, outermost first, then create them in order.
            val directories = ArrayDeque<Path>()
            var dir: Path? = parent
            while (dir != null && !exists(dir)) {
                directories.addFirst(dir)
                dir = dir.parent
            }
            for (toCreate in directories) {
                // Made in the delegate, which accepts a directory that already exists. Anything
                // else raises IOException.
                delegate.createDirectory(toCreate)
            }
        }
        // mustCreate is passed through unchanged, so any existing-file check is left to the
        // delegate.
        return delegate.sink(file, mustCreate)
    }

    override fun source(file: Path): Source {
        return delegate.source(file)
    }

    override fun atomicMove(source: Path, target: Path) {
        delegate.atomicMove(source, target)
    }

    override fun canonicalize(path: Path): Path = delegate.canonicalize(path)

    /**
     * Sorted the same way as list(); a null from the delegate stays null.
     */
    override fun listOrNull(dir: Path): List<Path>? = delegate.listOrNull(dir)?.sorted()

    override fun openReadWrite(file: Path, mustCreate: Boolean, mustExist: Boolean): FileHandle =
        delegate.openReadWrite(file, mustCreate, mustExist)

    override fun appendingSink(file: Path, mustExist: Boolean): Sink =
        delegate.appendingSink(file, mustExist)

    override fun createDirectory(dir: Path, mustCreate: Boolean) {
        delegate.createDirectory(dir, mustCreate)
    }

    override fun createSymlink(source: Path, target: Path) {
        delegate.createSymlink(source, target)
    }

    override fun toString() = "${this::class.simpleName}($delegate)"
}
