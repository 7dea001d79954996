// Stand-in for Material's dropdown-menu end icon of a TextInputLayout (package-private in
// com.google.android.material.textfield, named o3.i by the app's code): opens or closes the
// dropdown of its AutoCompleteTextView.
package o3

import android.widget.AutoCompleteTextView

class i(private val autoComplete: AutoCompleteTextView?) {
    /** Shows the dropdown when it is hidden and hides it when it is shown. */
    fun showHideDropdown() {
        val view = autoComplete ?: return
        if (view.isPopupShowing) view.dismissDropDown() else view.showDropDown()
    }
}
