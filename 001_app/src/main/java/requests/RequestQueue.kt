package requests

/**
 * A library work queue (app.tasks3.TaskRunnable kind 2) that hands its steps to its [dispatcher];
 * [process] runs the step selected by kind.
 */
interface RequestQueue {
    val dispatcher: Any?

    fun process(kind: Int)
}
