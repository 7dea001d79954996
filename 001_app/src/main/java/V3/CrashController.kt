package V3

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Crashlytics' controller as a non-fatal report reads it: the uncaught-exception handler [n] (null
 * until installed), the open session [e] and the reporting coordinator [m].
 */
interface CrashController {
    val n: CrashHandler?
    val m: ReportCoordinator

    fun e(): String?
}

/** Crashlytics' uncaught-exception handler: [e] is set while it handles a crash. */
interface CrashHandler {
    val e: AtomicBoolean
}

/** Crashlytics' reporting coordinator: [k] keeps a non-fatal event of a session. */
interface ReportCoordinator {
    fun k(error: Throwable?, thread: Thread, type: String, metadata: X3.EventMetadata, includeAllThreads: Boolean)
}
