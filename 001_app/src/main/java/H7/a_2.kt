package H7

/** A library object that takes a posted map of values (TaskRunnable kind 4). */
interface a_2 {
    fun accept(values: HashMap<*, *>?)

    companion object {
        @JvmStatic
        fun a(target: a_2, values: HashMap<*, *>?) = target.accept(values)
    }
}
