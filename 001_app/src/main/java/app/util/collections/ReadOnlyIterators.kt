/*
 * Index-based helpers over ReadOnlyList: a forward iterator, a two-way list iterator, and a
 * sub-list view that shifts indices into its backing list. All of them read elements only through
 * the list's get and check size on each call.
 */
package app.util.collections

/** Forward iterator over a [ReadOnlyList], reading each element through its index. */
class ReadOnlyIterator(private val list: ReadOnlyList) : Iterator<Any?> {
    private var index = 0

    override fun hasNext(): Boolean = index < list.size

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        return list[index++]
    }
}

/** List iterator over a [ReadOnlyList], starting before the element at [index]. */
class ReadOnlyListIterator(private val list: ReadOnlyList, private var index: Int) : ListIterator<Any?> {
    init {
        // Index may equal the size: for size 3, values 0 to 3 are allowed, and 3 places the cursor
        // after the last element.
        if (index < 0 || index > list.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${list.size}")
        }
    }

    override fun hasNext(): Boolean = index < list.size

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        return list[index++]
    }

    override fun hasPrevious(): Boolean = index > 0

    override fun previous(): Any? {
        if (!hasPrevious()) throw NoSuchElementException()
        // Decrements before reading: at index 2, previous returns element 1 and leaves index 1, so
        // next would return that same element.
        return list[--index]
    }

    override fun nextIndex(): Int = index

    override fun previousIndex(): Int = index - 1
}

/** View of the elements of [list] from [fromIndex] (inclusive) to toIndex (exclusive). */
class ReadOnlySubList(
    private val list: ReadOnlyList,
    private val fromIndex: Int,
    toIndex: Int,
) : ReadOnlyList() {
    /**
     * For fromIndex 2 and toIndex 5, length is 3: get(0) reads list[2] and get(2) reads list[4].
     */
    private val length = toIndex - fromIndex

    init {
        // Bounds are checked before order, so (-1, 2) throws IndexOutOfBoundsException and (4, 2)
        // on a list of size 5 throws IllegalArgumentException.
        if (fromIndex < 0 || toIndex > list.size) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: ${list.size}")
        }
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        }
    }

    override fun get(index: Int): Any? {
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        return list[fromIndex + index]
    }

    override fun computeSize(): Int = length
}
