package V3

/** A Crashlytics object that takes a posted value (TaskRunnable kind 14): [c] takes it with a flag. */
interface n_2 {
    fun c(value: String?, flag: Boolean)
}
