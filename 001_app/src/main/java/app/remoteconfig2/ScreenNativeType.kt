package app.remoteconfig2

/** Which screen group a native ad belongs to; each has its own colours and capping. */
enum class ScreenNativeType { LANGUAGE_NATIVE, MAIN_NATIVE, INSIDE_NATIVE }
