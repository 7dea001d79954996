/*
 * Runs a callable and settles a Tasks completion source with its result or exception, unless the
 * cancellation token asks for cancellation before the call or after it returns or throws.
 */
package app.tasks

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Callable

/**
 * Runs [callable] for [owner] and completes [taskCompletionSource] with its result or failure.
 * Once [cancellationToken] asks for cancellation, the task is cancelled instead.
 */
class CallableRunner<T>(
    @JvmField val owner: Any,
    private val cancellationToken: CancellationToken,
    private val cancellationTokenSource: CancellationTokenSource,
    private val callable: Callable<T>,
    private val taskCompletionSource: TaskCompletionSource<T>,
) : Runnable {
    override fun run() {
        // Cancelled before starting: the callable never runs.
        if (cancellationToken.isCancellationRequested) {
            cancellationTokenSource.cancel()
            return
        }
        try {
            val result = callable.call()
            // Checked again since a cancel may arrive during the call; then the result is
            // discarded.
            if (cancellationToken.isCancellationRequested) {
                cancellationTokenSource.cancel()
            } else {
                taskCompletionSource.setResult(result)
            }
        } catch (e: Exception) {
            // Likewise, a failure after a cancel request is dropped and not set on the task.
            if (cancellationToken.isCancellationRequested) {
                cancellationTokenSource.cancel()
            } else {
                taskCompletionSource.setException(e)
            }
        }
    }
}
