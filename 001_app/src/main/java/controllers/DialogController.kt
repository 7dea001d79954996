package controllers

import android.view.View

/** A library dialog controller that delivers a result for a view (app.tasks3.TaskRunnable kind 21). */
interface DialogController {
    fun dispatch(result: DialogResult, view: View, dismiss: Boolean)
}
