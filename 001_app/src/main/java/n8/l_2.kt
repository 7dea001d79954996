package n8

/** A function of one argument. */
typealias l_2 = (Any?) -> Any?
