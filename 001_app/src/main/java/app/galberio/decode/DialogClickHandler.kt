/*
 * Click callback for an AlertDialog: for any kind it casts the argument to View, closes the
 * fragment's loading dialog and then dismisses the dialog.
 */
package app.galberio.decode

import android.app.AlertDialog
import android.view.View
import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment

class DialogClickHandler(
    private val fragment: GalbeRioFragment,
    private val dialog: AlertDialog,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        o as View

        when (kind) {
            0 -> {
                fragment.dismissLoadingDialog()
                dialog.dismiss()
            }
            else -> {
                fragment.dismissLoadingDialog()
                dialog.dismiss()
            }
        }
    }
}
