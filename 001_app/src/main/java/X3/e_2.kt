package X3

/**
 * Crashlytics' map of custom keys (KeysMap, package-private in the library) as EditorHolder kind 4
 * makes it: at most 64 keys, each value cut to [maxEntryLength] characters.
 */
class e_2(@JvmField val maxEntryLength: Int) {
    @JvmField
    val maxEntries = 64
}
