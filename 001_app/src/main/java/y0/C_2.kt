package y0

/** A Room step applied to a value (CallbackDispatcher kind 14): [g] returns its result. */
interface C_2 {
    fun g(value: a_2): Any?
}
