/*
 * Handles a close click on the age-changing screen according to kind. Kind 0 just navigates up.
 * Any other kind first asks through a dialog built from processing_close_dialog. In that dialog,
 * the cancel row dismisses it and calls fragment.cancelProcessing, and the continue row only
 * dismisses it. Cancelling the dialog itself resets the view model's resourceState to IdleEvent
 * and cancels processingJob.
 */
package app.ixbeno.imageproc

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import events.IdleEvent
import app.support.setOnClick
import androidx.navigation.fragment.NavHostFragment
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeChangingFragment

class AgeChangingCloseClickListener(
    private val fragment: AgeChangingFragment, private val kind: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                NavHostFragment.findNavController(fragment).navigateUp()
            }

            else -> {
                // When the fragment has no context, the click does nothing and no dialog appears.
                fragment.context?.let { ctx ->
                    val dialogView = LayoutInflater.from(ctx)
                        .inflate(R.layout.processing_close_dialog, null)
                    val cancel = dialogView.findViewById<RelativeLayout>(R.id.cancel_rel)
                    val cont = dialogView.findViewById<RelativeLayout>(R.id.continue_rel)
                    val dialog = AlertDialog.Builder(ctx)
                        .setView(dialogView)
                        .create()
                    // Android calls this only when the dialog is cancelled, for example by back
                    // press or an outside touch, and not on dismiss(). So neither row click below
                    // runs this reset.
                    dialog.setOnCancelListener {
                        fragment.photoViewModel.resourceState.value = IdleEvent()
                        fragment.photoViewModel.processingJob?.cancel(null)
                    }
                    // A color of 0 is a fully transparent background, so only the inflated layout
                    // is drawn, without the default dialog frame.
                    dialog.window?.let { window ->
                        window.setBackgroundDrawable(ColorDrawable(0))
                    }

                    cancel.setOnClick {
                        dialog.dismiss()
                        fragment.cancelProcessing()
                    }

                    cont.setOnClick {
                        dialog.dismiss()
                    }
                    dialog.show()
                }
            }

        }

    }


}
