package u

/** A future that is completed from outside: [i] sets its value, [j] fails it. */
interface g_2 {
    fun i(value: Any?): Boolean

    fun j(error: Throwable): Boolean
}
