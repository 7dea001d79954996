package Y7

/** Kotlin's Unit, as the Java-style singleton [a]. */
object x_2 {
    @JvmField
    val a = Unit
}
