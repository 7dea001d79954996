package H3

import android.view.View
import androidx.viewbinding.ViewBindings

/** ViewBindings' child lookup, as the hand-bound screens name it. */
object b_2 {
    @JvmStatic
    fun k(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
