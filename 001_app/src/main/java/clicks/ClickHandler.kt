package clicks

/** A library view helper that is busy while it handles a click (app.tasks3.TaskRunnable kind 28). */
interface ClickHandler {
    fun setBusy(busy: Boolean)
}
