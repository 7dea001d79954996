package o1

import android.view.View

/** View helpers, as the merged callers name them: Y hides a view. */
object g_2 {
    @JvmStatic
    fun Y(view: View) {
        view.visibility = View.GONE
    }
}
