package viewfinder

import android.view.View
import androidx.viewbinding.ViewBindings

/** ViewBindings' child lookup, as the hand-bound screens name it. */
object ViewLookup {
    @JvmStatic
    fun findChildView(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
