package J7

/** A library object that takes a posted string (TaskRunnable kind 8). */
interface b_2 {
    fun accept(value: String?)

    companion object {
        @JvmStatic
        fun a(target: b_2, value: String?) = target.accept(value)
    }
}
