@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ads

import okhttp3.internal.cache.DiskLruCache
import java.io.Closeable
import java.io.File
import java.io.Flushable
import okhttp3.Cache
import okhttp3.Request
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.io.FileSystem

/**
 * Every lookup and change on the underlying cache is made while holding a lock on that cache
 * object.
 */
class DiskCache(directory: File, maxSize: Long) : Closeable, Flushable {

    // Cache's journal version 201105 with two files (metadata, body) per entry.
    val cache = DiskLruCache(FileSystem.SYSTEM, directory, 201105, 2, maxSize, TaskRunner.INSTANCE)

    // Drops the cached entry for the request's URL, if there is one.
    fun remove(request: Request) {
        val cache = this.cache
        val key = Cache.key(request.url)
        // DiskLruCache.remove holds the cache's lock. It runs initialize() first, so that entries
        // already on disk are known, and throws for keys the cache does not accept. Once the size
        // is back within maxSize, the earlier trim failure no longer applies.
        cache.remove(key)
    }

    override fun close() = cache.close()

    override fun flush() = cache.flush()

}
