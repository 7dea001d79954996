package app.service

/** Thrown when an observer is handed a state it has no branch for. */
class UnknownScaleException : RuntimeException()
