package F8

/** A select clause (the timeout clause of kotlinx.coroutines.selects). */
interface b_2
