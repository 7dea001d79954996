package b4

/**
 * Crashlytics' user metadata (UserMetadata, its fields private in the library) with the parts its
 * callers read: [a] the session id and [b] the metadata store that persists the session's data.
 * EditorHolder kind 4 (a custom-keys map) belongs to it.
 */
class c_2(@JvmField val a: String?, @JvmField val b: X3.h)
