package app.selection

/** The photo sheet's camera permission request. */
typealias ShimmerSmallBinding = app.permission.PermissionRequestCallback
