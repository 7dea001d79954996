package app.lazyinit

import android.app.Dialog
import app.binding.AnalyzingDialogBinding

/**
 * Builds a dialog's binding on first read of its lazy. [kind] 2 is the analyzing overlay of
 * PromptDialog, inflated with the dialog's own inflater.
 */
class BindingInitializer(
    private val dialog: Dialog,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : () -> AnalyzingDialogBinding {
    override fun invoke(): AnalyzingDialogBinding = AnalyzingDialogBinding.inflate(dialog.layoutInflater)
}
