package appupdate

/** Checks home's update and review prompts rely on. */
object FileUtils {
    /** Returns [value], or throws NullPointerException when it is null. */
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()

    /** True while the ads module's open-ad loading dialog is up. */
    val isOpenAdDialogShowing: Boolean
        get() = app.ads2.AppOpenDialogState.isLoadingDialogShown
}
