package app.callback

/** A permission request made through the photo sheet's dialog. */
interface PermissionListener
