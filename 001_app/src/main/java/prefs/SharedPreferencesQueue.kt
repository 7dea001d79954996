package prefs

/**
 * FCM's queue kept in shared preferences (SharedPreferencesQueue, package-private in the library):
 * its [items] (an ArrayDeque of strings), the [preferences] and [key] it is kept under, and the
 * [separator] written after each item.
 */
interface SharedPreferencesQueue {
    val items: Any?
    val preferences: Any?
    val key: Any?
    val separator: Any?
}
