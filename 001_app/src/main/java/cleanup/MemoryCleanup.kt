package cleanup

/** A library object whose clean-up is posted as a task (app.tasks3.TaskRunnable kind 1). */
interface MemoryCleanup {
    fun cleanup()

    companion object {
        @JvmStatic
        fun cleanup(target: MemoryCleanup) = target.cleanup()
    }
}
