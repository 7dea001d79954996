/*
 * Read-only list over an enum constant array whose lookups use each constant's ordinal as its
 * index instead of scanning.
 */
package app.enums

import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(val values: Array<T>) :
    AbstractList<T>(), Serializable {

    override val size: Int
        get() = values.size

    /**
     * A constant not stored at its own ordinal slot gives false here and -1 from indexOf;
     * lastIndexOf reuses indexOf.
     */
    override fun contains(element: T): Boolean {
        return values.getOrNull(element.ordinal) === element
    }

    override fun indexOf(element: T): Int {
        val index = element.ordinal
        return if (index in values.indices && values[index] == element) index else -1
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)

    override fun get(index: Int): T {
        val length = values.size
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        return values[index]
    }
}
