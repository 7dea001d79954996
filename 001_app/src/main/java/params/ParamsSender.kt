package params

/** Crashlytics' metadata store as the custom-keys write calls it: keeps a session's keys. */
interface ParamsSender {
    fun send(sessionId: String, keys: Map<String, String>, isInternal: Boolean)
}
