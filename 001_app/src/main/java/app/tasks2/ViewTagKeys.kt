package app.tasks2

/**
 * The view tags a library task sets on views (TaskRunnable kind 0): the tag stamped with the
 * current time [stampTagKey] and the tag cleared [clearTagKey]; -1 skips that step.
 */
interface ViewTagKeys {
    val stampTagKey: Int
    val clearTagKey: Int
}
