package G3

import app.storage.EditorHolder

/**
 * Runs one task of EditorHolder's task queue (kind 8) and then lets the queue submit the next
 * one, also when the task throws. [kind] is the selector of the merged class (23 here).
 */
class QueueTaskRunnable(
    @JvmField val kind: Int,
    private val queue: EditorHolder,
    private val runnable: Runnable,
) : Runnable {
    override fun run() {
        try {
            runnable.run()
        } finally {
            queue.runNext()
        }
    }
}
