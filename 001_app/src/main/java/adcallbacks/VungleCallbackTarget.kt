package adcallbacks

/** A Vungle SDK callback whose call is posted as a task (app.tasks3.TaskRunnable kind 17). */
interface VungleCallbackTarget {
    fun onCallback()
}
