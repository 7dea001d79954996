/*
 * A non-cancelable Dialog built in init from the fragment's context. requireContext throws
 * IllegalStateException if the fragment is not attached when the dialog is made.
 */
package app.imageprocessing

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import androidx.core.graphics.drawable.toDrawable
import androidx.fragment.app.Fragment
import app.support.setOnClick
import com.brilaro.aifaceswap.R
import java.lang.ref.WeakReference

/** The splash screen's no-internet dialog: go on anyway (SettingsDialogListener 0) or open the settings (1). */
class InternetErrorHost(fragment: Fragment) : Dialog(fragment.requireContext()) {

    /** The screen showing the dialog, held weakly. */
    val splashRef: FragmentRef? = FragmentRef(fragment)

    class FragmentRef(fragment: Fragment) {
        // The WeakReference lets the fragment be collected while the dialog lives; fragment then
        // returns null, so callers must check for it.
        private val ref = WeakReference(fragment)
        val fragment: Fragment? get() = ref.get()
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_no_internet, null, false)
        setContentView(view)
        // Back presses and outside taps do nothing, so only the two buttons' listeners act on the
        // dialog.
        setCancelable(false)
        window?.setBackgroundDrawable(0.toDrawable())
        view.findViewById<View>(R.id.btn_continue).setOnClick(SettingsDialogListener(this, 0))
        view.findViewById<View>(R.id.btn_settings).setOnClick(SettingsDialogListener(this, 1))
    }
}
