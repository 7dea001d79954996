package o1

import android.view.View

/** View helpers: hide hides a view. */
object ViewUtils {
    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
