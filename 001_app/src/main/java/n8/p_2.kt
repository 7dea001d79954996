package n8

/** A function of two arguments. */
typealias p_2 = (Any?, Any?) -> Any?
