package events

/** A library poller whose next poll is posted as a task (app.tasks3.TaskRunnable kind 3). */
interface EventPoller {
    fun poll()

    companion object {
        @JvmStatic
        fun poll(target: EventPoller) = target.poll()
    }
}
