package app.zalneren

import android.content.DialogInterface

/** The ads module's loading dialog was closed: the open-ad loading dialog no longer shows. */
class DismissListener(@Suppress("UNUSED_PARAMETER") kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        app.ads2.AppOpenDialogState.isLoadingDialogShown = false
    }
}

/** The ads module's loading dialog is up. */
class ShowListener(@Suppress("UNUSED_PARAMETER") kind: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        app.ads2.AppOpenDialogState.isLoadingDialogShown = true
    }
}
