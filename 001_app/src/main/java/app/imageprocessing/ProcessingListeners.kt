package app.imageprocessing

import android.content.DialogInterface
import android.view.KeyEvent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Keeps the back key from closing the processing dialog: closing goes through its close button. */
class DialogKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean = keyCode == KeyEvent.KEYCODE_BACK
}

/** When the processing dialog closes, its close confirmation closes with it. */
class ProcessingDismissListener(private val dialog: ProcessingDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface) {
        dialog.loadingDialog?.dismiss()
    }
}

/** Closes the processing dialog when its screen is destroyed. */
class ProcessingLifecycleObserver(private val dialog: ProcessingDialog) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        if (dialog.isShowing) dialog.dismiss()
    }
}

/** The close confirmation was cancelled (back or outside): the processing goes on. */
class DialogCancelListener(private val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {}
}
