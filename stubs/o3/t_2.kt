// Stand-in for Material's password-toggle end icon of a TextInputLayout (package-private in
// com.google.android.material.textfield, named o3.t_2 by the app's code): the edit text whose
// password masking is toggled and the refresh of the icon's checked state.
package o3

import android.text.method.PasswordTransformationMethod
import android.widget.EditText

class t_2(@JvmField var editText: EditText?) {
    /** Checked while the password is shown in plain text. */
    var checked = false
        private set

    /** Refreshes the icon's checked state from the edit text. */
    fun refreshIconState() {
        checked = editText != null && editText?.transformationMethod !is PasswordTransformationMethod
    }
}
