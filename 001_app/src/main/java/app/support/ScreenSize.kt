package app.support

/** A screen's size class, for choosing the native-ad layout. */
enum class ScreenSize { SMALL, DEFAULT, LARGE }
