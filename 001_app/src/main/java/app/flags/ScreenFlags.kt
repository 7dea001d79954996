package app.flags

/** Set when the sub-template screen's view goes away. */
var showLowerExistingApp: Boolean = false
