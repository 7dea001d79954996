package com.vungle.ads.internal.presenter

import android.content.DialogInterface
import app.imageprocessing.PromptDialog

/**
 * The app's dismiss listener in this package. [kind] 2: PromptDialog's
 * subscription dialog closed; its result callback is called with no value (null), the one
 * argument every callback the premium screens pass can take.
 */
class SubscriptionDialogDismissListener(
    private val dialog: PromptDialog,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface?) {
        @Suppress("UNCHECKED_CAST")
        (dialog.data as (Any?) -> Any?).invoke(null)
    }
}
