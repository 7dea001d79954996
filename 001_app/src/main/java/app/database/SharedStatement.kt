/*
 * Provides one reusable compiled SQLite statement per query and runs callables as cancellable Play
 * Services tasks. With a Room database, the statement is compiled lazily on first use, and the
 * inUse flag hands it out to one caller at a time. That caller must pass it back to release. The
 * no-argument form holds an AtomicInteger count instead, which executeAsync requires to be
 * positive. acquire and release expect the Lazy from the Room constructor.
 */
package app.database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.storage.EditorHolder
import app.tasks.CallableRunner
import app.tasks.CancellationAwareExecutor
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.io.Serializable
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

abstract class SharedStatement {
    // AtomicInteger reference count, or the lazily compiled shared statement
    val refCount: Serializable
    val inUse: AtomicBoolean
    val database: Any

    /**
     * Needs the Room constructor. The first caller to flip inUse from false to true gets the
     * shared lazy statement. Any caller that finds it already taken gets a freshly compiled
     * statement of its own.
     */
    open fun acquire(): SupportSQLiteStatement {
        val database = database as RoomDatabase
        database.assertNotMainThread()
        return if (!inUse.compareAndSet(false, true)) {
            val query = createQuery()
            database.assertNotMainThread()
            database.assertNotSuspendingTransaction()
            database.openHelper.writableDatabase.compileStatement(query)
        } else {
            (refCount as Lazy<*>).value as SupportSQLiteStatement
        }
    }

    open fun <T> executeAsync(
        executor: Executor,
        callable: Callable<T>,
        cancellationToken: CancellationToken
    ): Task<T> {
        // Throws IllegalStateException unless the count is above zero, for example with the
        // default count of 0.
        Preconditions.checkState((refCount as AtomicInteger).get() > 0)
        // A token that is already cancelled yields a cancelled task without scheduling any work.
        if (cancellationToken.isCancellationRequested) {
            return Tasks.forCanceled()
        }
        val cancellationTokenSource = CancellationTokenSource()
        // Bound to the local token source, so cancelling that source also cancels the returned
        // task.
        val taskCompletionSource = TaskCompletionSource<T>(cancellationTokenSource.token)
        val onCanceledListener =
            CancellationAwareExecutor(
                executor,
                cancellationToken,
                cancellationTokenSource,
                taskCompletionSource
            )

        val task = CallableRunner(
            this,
            cancellationToken,
            cancellationTokenSource,
            callable,
            taskCompletionSource
        )

        (database as EditorHolder).execute(
            task,
            onCanceledListener
        )
        return taskCompletionSource.task
    }

    abstract fun createQuery(): String

    /**
     * Only the shared statement clears inUse. Statements compiled during contention leave the flag
     * alone.
     */
    open fun release(statement: SupportSQLiteStatement) {
        if (statement === (refCount as Lazy<*>).value) {
            inUse.set(false)
        }
    }

    constructor() {
        this.refCount = AtomicInteger(0)
        this.inUse = AtomicBoolean(false)
        this.database = EditorHolder(0.toByte(), 8)
    }

    constructor(database: RoomDatabase) {
        this.database = database
        this.inUse = AtomicBoolean(false)
        // Compilation happens on whichever thread first reads the value, so the thread checks run
        // there rather than in the constructor.
        this.refCount = lazy {
            val query = createQuery()
            database.assertNotMainThread()
            database.assertNotSuspendingTransaction()
            database.openHelper.writableDatabase.compileStatement(query)
        } as Serializable
    }
}
