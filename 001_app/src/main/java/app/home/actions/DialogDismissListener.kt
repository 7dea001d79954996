/*
 * Acts as the click callback for a dialog button. It always closes the dialog. Only when
 * shouldRecreate is true does it also start restoreAppState in the fragment's lifecycle scope, set
 * AppController.purchasesRestored and recreate the hosting activity.
 */
package app.home.actions

import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.ui.home.HomeFragment

internal class DialogDismissListener(
    private val dialog: Dialog,
    private val shouldRecreate: Boolean,
    private val fragment: HomeFragment
) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        // Checking isShowing first means a repeated click does not try to dismiss a dialog that is
        // already closed.
        if (dialog.isShowing) dialog.dismiss()
        if (shouldRecreate) {

            // Launch an asynchronous task using the fragment's coroutine scope
            fragment.lifecycleScope.launch {
                val f = fragment
                restoreAppState(f)
            }

            // Mark purchases as restored
            AppController.purchasesRestored = true

            // Recreate the hosting activity
            fragment.activity?.recreate()
        }
    }
}
