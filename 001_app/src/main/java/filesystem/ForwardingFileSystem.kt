package filesystem

import okio.FileSystem as ClassLoaderRoot
import okio.Path as ClassPathEntry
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
) : ClassLoaderRoot() {
    override fun delete(path: ClassPathEntry, mustExist: Boolean) {
        delegate.delete(path, mustExist)
    }

    fun close() {
        (delegate as? AutoCloseable)?.close()
    }

    override fun list(dir: ClassPathEntry): List<ClassPathEntry> {
        // Copies and sorts the delegate's listing, so callers get a sorted order whatever order
        // the delegate uses.
        return delegate.list(dir).mapTo(mutableListOf()) { it }.apply { sort() }
    }

    override fun metadataOrNull(path: ClassPathEntry): FileMetadata? {
        val metadata = delegate.metadataOrNull(path) ?: return null
        // Metadata without a symlink target is returned unchanged. Otherwise a new instance with
        // the same fields is built.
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

    override fun openReadOnly(file: ClassPathEntry): FileHandle {
        return delegate.openReadOnly(file)
    }

    override fun sink(file: ClassPathEntry, mustCreate: Boolean): Sink {
        val parent = file.parent
        if (parent != null) {
            // Collect the missing ancestors, outermost first, then create them in order.
            val directories = ArrayDeque<ClassPathEntry>()
            var dir: ClassPathEntry? = parent
            // Walks up to the first existing ancestor. For a/b/c/file with only a existing,
            // directories becomes [a/b, a/b/c].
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
        return delegate.sink(file, mustCreate)
    }

    override fun source(file: ClassPathEntry): Source {
        return delegate.source(file)
    }

    override fun atomicMove(source: ClassPathEntry, target: ClassPathEntry) {
        delegate.atomicMove(source, target)
    }

    override fun canonicalize(path: ClassPathEntry): ClassPathEntry = delegate.canonicalize(path)

    override fun listOrNull(dir: ClassPathEntry): List<ClassPathEntry>? = delegate.listOrNull(dir)?.sorted()

    override fun openReadWrite(file: ClassPathEntry, mustCreate: Boolean, mustExist: Boolean): FileHandle =
        delegate.openReadWrite(file, mustCreate, mustExist)

    override fun appendingSink(file: ClassPathEntry, mustExist: Boolean): Sink =
        delegate.appendingSink(file, mustExist)

    override fun createDirectory(dir: ClassPathEntry, mustCreate: Boolean) {
        delegate.createDirectory(dir, mustCreate)
    }

    override fun createSymlink(source: ClassPathEntry, target: ClassPathEntry) {
        delegate.createSymlink(source, target)
    }

    override fun toString() = "${this::class.simpleName}($delegate)"
}
