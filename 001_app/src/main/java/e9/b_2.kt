package e9

/** An okio sink writing to a file's output stream. */
typealias b_2 = okio.Sink
