package app.ads

import diskcache.CacheEntry
import diskcache.DiskLruCache
import java.io.Closeable
import java.io.File
import java.io.Flushable
import tasks.TaskRunner

/**
 * Every lookup and change on the underlying cache is made while holding a lock on that cache
 * object.
 */
class DiskCache(directory: File, maxSize: Long) : Closeable, Flushable {

    val cache = DiskLruCache(directory, maxSize, TaskRunner.INSTANCE)

    // Drops the cached entry for the request's URL, if there is one.
    fun remove(request: Request) {
        val cache = this.cache
        val key = com.bumptech.glide.d_2.v(request.url)
        synchronized(cache) {
            // initialize() must run before lruEntries is read, so that entries already on disk are
            // known. validateKey throws for keys the cache does not accept.
            cache.initialize()
            cache.checkNotClosed()
            DiskLruCache.validateKey(key)
            val entry = cache.lruEntries[key] as CacheEntry?
            if (entry != null) {
                cache.removeEntry(entry)
                // Once the size is back within maxSize, the earlier trim failure no longer
                // applies.
                if (cache.size <= cache.maxSize) {
                    cache.mostRecentTrimFailed = false
                }
            }
        }
    }

    override fun close() = cache.close()

    override fun flush() = cache.flush()

}
