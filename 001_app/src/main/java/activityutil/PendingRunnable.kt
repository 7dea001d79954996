package activityutil

/** A library holder of one task to run once (app.tasks3.TaskRunnable kind 9). */
interface PendingRunnable {
    var pending: Runnable?
}
