package app.util.collections

object ListMerger {
    /** [list] with [element] added at the end. */
    fun <T> plus(list: Collection<T>, element: T): List<T> = list + element
}
