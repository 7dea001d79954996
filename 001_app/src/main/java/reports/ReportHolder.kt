package reports

/** Crashlytics' user metadata as the custom-keys write reads it: its store [sender] and session. */
interface ReportHolder {
    val sender: Any?
    val sessionId: Any?
}
