package popups

import android.widget.AutoCompleteTextView

/**
 * Material's dropdown-menu end icon (DropdownMenuEndIconDelegate, package-private in the library):
 * its text view, the icon's checked state, and whether the popup state changed since last shown.
 */
interface DropdownPopup {
    val textView: AutoCompleteTextView
    var popupDirty: Boolean

    fun setIconChecked(checked: Boolean)
}
