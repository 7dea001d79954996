package app.database

import java.util.concurrent.Executor

/** A task waiting in EditorHolder's task queue (kind 8): the runnable [b] and its executor [a]. */
class r_2(@JvmField val b: Runnable, @JvmField val a: Executor)
