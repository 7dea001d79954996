package flush

/**
 * Crashlytics' serializable custom-keys map (UserMetadata.SerializeableKeysMap, package-private in
 * the library) as its write task reads it (app.tasks3.TaskRunnable kind 6): the queued write
 * [queuedTask] (an AtomicReference), the keys [markedMap] (an AtomicMarkableReference marked when
 * changed), the metadata it belongs to [report], and whether these are internal keys.
 */
interface FlushDispatcher {
    val queuedTask: Any?
    val markedMap: Any?
    val report: Any?
    val isInternal: Boolean
}
