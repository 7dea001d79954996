/*
 * Provides a base class for read-only lists whose subclasses supply computeSize and element
 * access. Searching, equality, hashing and toString are all built on iteration through
 * ReadOnlyIterator and ReadOnlyListIterator, and subList is delegated to ReadOnlySubList. size is
 * recomputed through computeSize on every read.
 */
package app.util.collections

abstract class ReadOnlyList : List<Any?> {
    constructor()

    // The argument is ignored.
    constructor(unused: Int)

    override operator fun iterator(): Iterator<Any?> {
        return ReadOnlyIterator(this)
    }

    override fun listIterator(): ListIterator<Any?> {
        return ReadOnlyListIterator(this, 0)
    }

    final override fun isEmpty(): Boolean {
        return size == 0
    }

    open override fun contains(element: Any?): Boolean {
        if (isEmpty()) {
            return false
        }

        // This is a linear scan in iteration order.
        return any { it == element }
    }

    final override fun containsAll(elements: Collection<Any?>): Boolean {
        if (elements.isEmpty()) {
            return true
        }

        // An empty argument returns true even when this list is empty.
        return elements.all(this::contains)
    }

    /**
     * Any List with the same elements in the same order counts as equal, whatever its class, and
     * the method is final so subclasses keep this behaviour.
     */
    final override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other !is List<*>) {
            return false
        }

        if (size != other.size) {
            return false
        }

        val otherIterator = other.iterator()
        val thisIterator = iterator()
        while (thisIterator.hasNext()) {
            if (thisIterator.next() != otherIterator.next()) {
                return false
            }
        }
        return true
    }

    final override fun hashCode(): Int {
        // Starts at 1 and multiplies by 31 for each element, with null counting as 0. For example,
        // [1, 2] gives 31*(31*1+1)+2 = 994.
        return iterator().asSequence().fold(1, { hash, value ->
            31*hash + value.hashCode()
        })
    }

    open override fun indexOf(element: Any?): Int {
        var index = 0
        for (currentElement in this) {
            if (currentElement == element) {
                return index
            }
            index++
        }
        return -1
    }

    open override fun lastIndexOf(element: Any?): Int {
        val iterator = listIterator(size)
        while (iterator.hasPrevious()) {
            if (iterator.previous() == element) {
                // After previous(), nextIndex() is the index of the element just returned, so a
                // match at index 3 returns 3.
                return iterator.nextIndex()
            }
        }
        return -1
    }

    override fun listIterator(index: Int): ListIterator<Any?> {
        return ReadOnlyListIterator(this, index)
    }

    final override fun subList(fromIndex: Int, toIndex: Int): List<Any?> {
        return ReadOnlySubList(this, fromIndex, toIndex)
    }

    abstract fun computeSize(): Int
    /**
     * The value is not cached, so it must stay consistent with the elements the iterators return.
     */
    final override val size: Int get() = computeSize()
    final override fun toString(): String = joinToString(separator = ", ", prefix = "[", postfix = "]") { it?.toString() ?: "null" }
}
