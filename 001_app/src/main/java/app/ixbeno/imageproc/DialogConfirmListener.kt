/*
 * Click handler for a dialog button on the age intro screen: both branches call the fragment's
 * dismissDialog and then dismiss the AlertDialog, so index never changes the outcome.
 */
package app.ixbeno.imageproc

import android.app.AlertDialog
import android.view.View
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeIntroFragment

class DialogConfirmListener(
    private val fragment: AgeIntroFragment,
    private val dialog: AlertDialog,
    private val index: Int
) : (View) -> Unit {
    override fun invoke(p1: View) {
        when (index) {
            0 -> {
                fragment.dismissDialog()
                dialog.dismiss()
            }
            else -> {
                fragment.dismissDialog()
                dialog.dismiss()
            }
        }
    }
}
