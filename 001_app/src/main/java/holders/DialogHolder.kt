package holders

/** A posted dialog result (app.tasks3.TaskRunnable kind 21): its controller, result and view. */
interface DialogHolder {
    val controller: Any?
    val result: Any?
    val view: Any?
}
