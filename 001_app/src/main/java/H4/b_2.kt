package H4

/** A posted value for an [f_2]: its two parts. */
interface b_2 {
    val a: Any?
    val b: Any?
}
