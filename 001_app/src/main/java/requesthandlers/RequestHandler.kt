package requesthandlers

import requests.RequestQueue

/** One step of [queue], selected by [kind], run on the queue's dispatcher. */
class RequestHandler(private val queue: RequestQueue, @JvmField val kind: Int) : Runnable {
    override fun run() {
        queue.process(kind)
    }
}
