package app.database

import java.util.concurrent.Executor

/** A task waiting in EditorHolder's task queue (kind 8): the runnable and its executor. */
class QueuedTask(@JvmField val runnable: Runnable, @JvmField val executor: Executor)
