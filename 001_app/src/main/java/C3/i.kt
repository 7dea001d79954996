package C3

/** The completer of a Firebase scheduled future: the future [b] it completes. */
class i(@JvmField val b: Any?)
