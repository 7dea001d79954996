package app.ads

import okio.ForwardingSink
import okio.Sink
import okhttp3.internal.cache.DiskLruCache.Editor as CacheEditor

/**
 * The body sink of a cache write ([InterstitialController] writing a cache body): closing it
 * completes the write and commits the entry. Only the first of close() and the request's close()
 * counts, checked under the cache's lock.
 */
class CacheBodySink(
    private val cache: DiskCache,
    private val request: InterstitialController,
    delegate: Sink,
) : ForwardingSink(delegate) {
    override fun close() {
        synchronized(cache) {
            if (request.closed) return
            request.closed = true
        }
        super.close()
        (request.activity as CacheEditor).commit()
    }
}
