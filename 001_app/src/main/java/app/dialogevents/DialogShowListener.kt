package app.dialogevents

import android.content.DialogInterface
import app.imageprocessing.PromptDialog

/**
 * Show listener of PromptDialog's subscription dialog ([kind] 1). Showing asks nothing of the
 * dialog's result callback: it answers when the dialog closes (com.vungle.ads.internal.presenter.SubscriptionDialogDismissListener).
 */
class DialogShowListener(
    @Suppress("unused") private val dialog: PromptDialog,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?) {}
}
