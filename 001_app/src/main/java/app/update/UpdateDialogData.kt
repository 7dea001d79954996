package app.update

/**
 * What a custom update dialog shows: the title and body (an empty one keeps the layout's text),
 * the picture (a URL or a drawable id), whether back closes it, and what to do with the answer
 * (true: update now).
 */
class UpdateDialogData(
    val title: String,
    val body: String,
    val imageUrl: Any?,
    val cancelable: Boolean,
    val onResult: (Boolean) -> Unit
)
