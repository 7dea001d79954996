/*
 * Click handler for the processing dialog's close flow. Type 0 builds a confirmation AlertDialog,
 * stores it in ProcessingDialog.loadingDialog and wires its two buttons to new instances of this
 * class. Type 1 runs the dialog's onContinue callback and then dismisses the confirmation. Any
 * other type only dismisses it.
 */
package app.imageprocessing

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.support.setOnClick
import com.brilaro.aifaceswap.R

class ProcessingClickListener(private val dialog: ProcessingDialog, private val type: Int) : (View) -> Unit{

    override fun invoke(view: View) {

        when (type) {

            0 -> {

                // If the processing dialog has no context, nothing is shown.
                dialog.context?.let { context ->

                    val closeView = LayoutInflater.from(context).inflate(R.layout.processing_close_dialog, null)

                    val cancelButtonRel = closeView.findViewById<RelativeLayout>(R.id.cancel_rel)
                    val continueButtonRel = closeView.findViewById<RelativeLayout>(R.id.continue_rel)

                    // Each press of close builds a new AlertDialog and overwrites the previous
                    // reference.
                    dialog.loadingDialog = AlertDialog.Builder(context)
                        .setView(closeView)
                        .create()

                    dialog.loadingDialog?.setOnCancelListener(DialogCancelListener(0))

                    dialog.loadingDialog?.window?.setBackgroundDrawable(ColorDrawable(0))

                    // The cancel button gets type 1, which invokes onContinue. The continue button
                    // gets type 2, which only dismisses.
                    cancelButtonRel.setOnClick(ProcessingClickListener(dialog, 1))

                    continueButtonRel.setOnClick(ProcessingClickListener(dialog, 2))

                    dialog.loadingDialog?.show()

                }

            }

            1 -> {

                // onContinue runs before the confirmation is dismissed.
                dialog.onContinue.invoke()

                dialog.loadingDialog?.dismiss()

            }

            else -> {

                dialog.loadingDialog?.dismiss()

            }

        }

    }

}
