package app.tasks

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/**
 * Runs work on [executor]. When the executor rejects it, the task is cancelled if
 * [cancellationToken] asks for that, otherwise it fails with the rejection, which is rethrown.
 */
class CancellationAwareExecutor<T>(
    private val executor: Executor,
    private val cancellationToken: CancellationToken,
    private val cancellationTokenSource: CancellationTokenSource,
    private val taskCompletionSource: TaskCompletionSource<T>,
) : Executor {
    override fun execute(command: Runnable) {
        try {
            executor.execute(command)
        } catch (e: RejectedExecutionException) {
            if (cancellationToken.isCancellationRequested) {
                cancellationTokenSource.cancel()
            } else {
                taskCompletionSource.setException(e)
            }
            throw e
        }
    }
}
