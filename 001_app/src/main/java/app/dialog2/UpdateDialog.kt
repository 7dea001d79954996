package app.dialog2

import android.content.Context
import android.widget.CheckBox
import app.imageprocessing.PromptDialog
import app.update.UpdateDialogData
import com.brilaro.aifaceswap.R

/** The custom app-update dialog: a PromptDialog of kinds 1 to 6. */
typealias UpdateDialog = PromptDialog

/** The context the dialog runs in. */
val UpdateDialog.hostContext: Context
    get() = context

/** What the dialog shows and where its answer goes. */
val UpdateDialog.params: UpdateDialogData
    get() = data as UpdateDialogData

/** The same as [params]. */
val UpdateDialog.callback: UpdateDialogData
    get() = data as UpdateDialogData

/** The dialog's "Don't ask again" box, in the designs that have one. */
val UpdateDialog.checkBoxHolder: AskAgainHolder
    get() = AskAgainHolder(findViewById(R.id.cbDontAskAgain))

/** Holds the "Don't ask again" box, or null where the layout has none. */
class AskAgainHolder(val checkBox: CheckBox?)
