package V3

/** Crashlytics' core as its non-fatal logging task reads it (TaskRunnable kind 15): its controller [g]. */
interface r_2 {
    val g: CrashController
}
