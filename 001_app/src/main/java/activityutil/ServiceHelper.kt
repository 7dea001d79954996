package activityutil

/** A library helper whose next processing step is posted as a task (app.tasks3.TaskRunnable kind 10). */
interface ServiceHelper {
    fun process()

    companion object {
        @JvmStatic
        fun process(target: ServiceHelper) = target.process()
    }
}
