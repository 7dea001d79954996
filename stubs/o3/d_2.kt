// Stand-in for Material's clear-text end icon of a TextInputLayout (package-private in
// com.google.android.material.textfield, named o3.d_2 by the app's code): the edit text it clears
// and the refresh of the icon after clearing.
package o3

import android.widget.EditText

class d_2(@JvmField var editText: EditText?) {
    /** Shows the clear icon only while the edit text holds text. */
    var iconVisible = false
        private set

    /** Refreshes the icon state from the edit text. */
    fun refreshIconState() {
        iconVisible = !editText?.text.isNullOrEmpty()
    }
}
