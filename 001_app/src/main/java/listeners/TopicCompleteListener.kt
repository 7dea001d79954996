package listeners

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Completion of a Firebase Messaging topic request for [packageName]: hands a success or the
 * failure to the given handler, where one is given.
 */
class TopicCompleteListener(
    val packageName: String,
    private val onSuccess: (() -> Unit)?,
    private val onFailure: ((Exception?) -> Unit)?,
) : OnCompleteListener<Void> {

    /** The context is not used. */
    constructor(
        packageName: String,
        @Suppress("UNUSED_PARAMETER") context: Context,
        onSuccess: (() -> Unit)?,
        onFailure: ((Exception?) -> Unit)?,
    ) : this(packageName, onSuccess, onFailure)

    /** The kind is not used. */
    constructor(
        packageName: String,
        onSuccess: (() -> Unit)?,
        onFailure: ((Exception?) -> Unit)?,
        @Suppress("UNUSED_PARAMETER") kind: Int,
    ) : this(packageName, onSuccess, onFailure)

    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) onSuccess?.invoke() else onFailure?.invoke(task.exception)
    }
}
