/*
 * A Dialog that inflates image_response_dialog once in init and wires its try-again and close
 * views. Each showError call then refills the icon, title and message before showing the dialog.
 */
package app.imageprocessing

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.toDrawable
import app.support.setOnClick
import com.brilaro.aifaceswap.R

/** The photo sheet's message for a photo it cannot use (no face, several faces, unclear). */
class ErrorMessageView(context: Context) : Dialog(context) {
    private val view = LayoutInflater.from(context).inflate(R.layout.image_response_dialog, null, false)

    init {
        setContentView(view)
        // A ColorDrawable of color 0 is fully transparent, so the window around the layout shows
        // through instead of the default dialog background.
        window?.setBackgroundDrawable(0.toDrawable())
        view.findViewById<android.view.View>(R.id.try_again_rel).setOnClick(DismissClickListener(this, 0))
        view.findViewById<android.view.View>(R.id.close_ic).setOnClick(DismissClickListener(this, 1))
    }

    /** Shows [image] with [title] and [message]. */
    fun showError(image: Int, title: String, message: String) {
        view.findViewById<ImageView>(R.id.main_ic).setImageResource(image)
        view.findViewById<TextView>(R.id.tvTitle).text = title
        view.findViewById<TextView>(R.id.tvMessage).text = message
        show()
    }
}
