package H4

/** A library receiver of posted values (TaskRunnable kind 3): [d] takes the two parts of one. */
interface f_2 {
    fun d(first: Any?, second: Any?)
}
