package popups

/** A library popup whose showing state is set by a posted task (app.tasks3.TaskRunnable kind 25). */
interface PopupController {
    fun setShowing(showing: Boolean)
}
