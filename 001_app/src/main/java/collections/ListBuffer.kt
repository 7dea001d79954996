package collections

/**
 * Kotlin's list builder (kotlin.collections.builders.ListBuilder, internal to the standard
 * library): a mutable list until [isReadOnly] is set; [checkIsMutable] throws once it is.
 */
class ListBuffer : AbstractMutableList<Any?>() {
    private val items = ArrayList<Any?>()

    var isReadOnly = false

    val length: Int get() = items.size

    override val size: Int get() = items.size

    fun checkIsMutable() {
        if (isReadOnly) throw UnsupportedOperationException()
    }

    override fun get(index: Int): Any? = items[index]

    override fun add(index: Int, element: Any?) {
        checkIsMutable()
        items.add(index, element)
    }

    override fun removeAt(index: Int): Any? {
        checkIsMutable()
        return items.removeAt(index)
    }

    override fun set(index: Int, element: Any?): Any? {
        checkIsMutable()
        return items.set(index, element)
    }

    companion object {
        /** The shared empty, read-only list. */
        @JvmField
        val EMPTY = ListBuffer().also { it.isReadOnly = true }
    }
}
