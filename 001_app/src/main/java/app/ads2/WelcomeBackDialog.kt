/*
 * A full-screen dialog with a dismiss button and a countdown text. Once the dialog is shown, it
 * starts a DismissCountdown bound to the button that updates the text and later clears and hides
 * it. Pressing the button cancels pending handler work, releases the countdown, dismisses the
 * dialog and then runs the DeferredAction callback.
 */
package app.ads2

import app.support.show
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.testads.sdk.R

class WelcomeBackDialog(
    mContext: Context,
    private val layoutResId: Int,
    val callback: DeferredAction
) : Dialog(mContext,R.style.full_screen_dialog) {

    var dismissButton: View? = null
    var countDownText: TextView? = null
    var countdownHelper : DismissCountdown ? = null
    /**
     * Bound to the main looper, so anything posted on it runs on the UI thread. The button clears
     * it before dismissing.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layoutResId of -1 selects the built-in welcome_back_dialog_sdk layout.
        if (layoutResId != -1) {
            setContentView(layoutResId)
        } else {
            setContentView(R.layout.welcome_back_dialog_sdk)
        }
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(-1))
        // The back key cannot close the dialog, so the user has to leave through the dismiss
        // button, which is the path that runs the callback.
        setCancelable(false)
        dismissButton = findViewById(R.id.btnDismiss)
        countDownText = findViewById(R.id.tvCountDown)
        // The countdown is created on show rather than in onCreate, so it runs only while the
        // dialog is visible.
        setOnShowListener{
            setAdClickListeners()
        }
        setOnDismissListener{
            dismiss()
        }
        // Cleanup comes before dismiss() and callback(), so no countdown tick touches the text
        // after the dialog goes away.
        dismissButton?.setOnClickListener {
            try {
                handler.removeCallbacksAndMessages(null)
            } catch (ignored: Exception) {}
            try {
                countdownHelper?.release()
                countdownHelper = null
            } catch (ignored: Exception) {}
            dismiss()
            callback()
        }
    }

    private fun setAdClickListeners() {
        try {
            countdownHelper = DismissCountdown({until->
                try {
                    countDownText?.let {
                        if (it.visibility == View.GONE) {
                            it.show()
                        }
                        it.text = if (until>.25f) {
                            "Dismiss ad in 1 sec"
                        } else {
                            "Dismiss ad in ${until.toInt()} sec"
                        }
                    }
                }catch (_:Exception){}
            }, {
                try {
                    it.text = ""
                    it . gone ()
                }catch (_:Exception){}
            })
            // The countdown is bound to dismissButton, with a delay derived from 2.0 through
            // dismissDelay().
            countdownHelper?.startDelay(view = dismissButton, delayTime = 2.0.dismissDelay())
        } catch (_: Exception) {}
    }
}
