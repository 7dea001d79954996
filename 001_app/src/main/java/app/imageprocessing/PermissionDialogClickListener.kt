/*
 * Click handler for permission dialogs, passed as a (View) -> Unit to setOnClick: it dismisses the
 * given dialog and shows a short toast saying permissions are required.
 */
package app.imageprocessing

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Toast
import com.brilaro.aifaceswap.R

class PermissionDialogClickListener(
    private val dialog: Dialog,
    private val context: Context,
    private val type: Int
) : (View) -> Unit {

    override fun invoke(view: View) {

        when (type) {

            0 -> {

                dialog.dismiss()

                Toast.makeText(context, context.getString(R.string.permissions_are_required_for_the_app_to_function), Toast.LENGTH_SHORT).show()

            }

            else -> {

                // Type 0 dismisses without checking. Any other type first checks isShowing, so a
                // click after the dialog has closed skips the dismiss but still shows the toast.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }

                Toast.makeText(context, context.getString(R.string.permissions_are_required_for_the_app_to_function), Toast.LENGTH_SHORT).show()

            }

        }

    }

}
