/*
 * Closes [dialog] when a view it is set on is clicked; [type] only decides whether isShowing is
 * checked first.
 */
package app.imageprocessing

import android.app.Dialog
import android.view.View

/**
 * Types 0 to 3 dismiss unconditionally. Types 4 and above, and negative values, dismiss only while
 * the dialog is showing.
 */
class DialogDismissClickListener(
    private val dialog: Dialog,
    private val type: Int
) : (View) -> Unit {

    override fun invoke(view: View) {

        // Types 4, 5, 6 and the else branch run the same code, so any value outside 0 to 3, such
        // as 9 or -1, behaves like 4.
        when (type) {

            0 -> {

                dialog.dismiss()

            }

            1 -> {

                dialog.dismiss()

            }

            2 -> {

                dialog.dismiss()

            }

            3 -> {

                dialog.dismiss()

            }

            4 -> {

                // The check skips dismiss for a dialog that is already hidden, for example after a
                // second quick click.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }

            }

            5 -> {

                if (dialog.isShowing) {
                    dialog.dismiss()
                }

            }

            6 -> {

                if (dialog.isShowing) {
                    dialog.dismiss()
                }

            }

            else -> {

                if (dialog.isShowing) {
                    dialog.dismiss()
                }

            }

        }

    }

}
