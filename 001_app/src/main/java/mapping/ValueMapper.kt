package mapping

/** A mapping of one value to another. */
interface ValueMapper {
    fun apply(value: Any?): Any?
}
