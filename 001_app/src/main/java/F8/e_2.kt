package F8

/**
 * A coroutine select as its timeout clause reaches it (kotlinx.coroutines.selects; TaskRunnable
 * kind 2): [g] tries to select [clause] with [result].
 */
interface e_2 {
    fun g(clause: b_2?, result: Any?)
}
