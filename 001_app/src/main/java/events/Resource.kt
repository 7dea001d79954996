package events

/**
 * One step of a request that screens observe: loading, a result, an error, or nothing yet. The
 * flows of the face-swap, image-swap, age, gender and template requests all emit these.
 */
sealed class Resource

/** The request has started. */
class LoadingEvent : Resource()

/**
 * The request finished with [data] (a Bitmap or a list of template categories). [code] tags the
 * kind of result where a flow gives one (the face swap gives 2).
 */
class ResultEvent(val data: Any?, val code: Int = 0) : Resource() {
    /** The same as [data]. */
    val value: Any? get() = data
}

/** The request failed; [error] says why. */
class ErrorEvent(val error: String?) : Resource() {
    /** The same as [error]. */
    val message: String? get() = error
}

/** Nothing is in progress. */
class IdleEvent : Resource()
