package y0

/** The value a [C_2] step is applied to. */
interface a_2
