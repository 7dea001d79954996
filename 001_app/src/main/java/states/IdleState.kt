package states

/** A shared screen state with nothing pending. */
class IdleState
