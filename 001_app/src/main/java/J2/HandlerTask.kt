package J2

/** A queued step of the app-open manager's handler; kind 3 is the delayed show. */
data class HandlerTask(val kind: Int) : Runnable {
    override fun run() {}
}
