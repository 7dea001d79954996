package app.livedata

/** A LiveData observer's action, taking the new value. */
typealias LiveDataAction = (Any?) -> Any?
