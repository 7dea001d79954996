package Q

/** androidx.core's consumer of a string value. */
typealias a_2 = androidx.core.util.Consumer<String?>
