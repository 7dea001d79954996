@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util.collections

/** Returns a set containing all elements of the original set except the given [element]. */
public operator fun <T> Set<T>.minus(element: T): LinkedHashSet<T> {
    val result = LinkedHashSet<T>(mapCapacity(size))
    var removed = false
    // Drops only the first matching element; the flag then skips comparing the rest.
    return this.filterTo(result) { if (!removed && it == element) { removed = true; false } else true }
}

/** Returns a set containing all elements of both the original set and the given [element]. */
public operator fun <T> Set<T>.plus(element: T): LinkedHashSet<T> {
    // An element already present keeps its original position in iteration order.
    val result = LinkedHashSet<T>(mapCapacity(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}
