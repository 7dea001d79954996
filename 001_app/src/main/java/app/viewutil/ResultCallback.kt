package app.viewutil

import android.view.View
import androidx.viewbinding.ViewBindings

/** View lookup for hand-written bindings. */
object ResultCallback {
    /** The view with [id] among the descendants of [rootView], or null; see ViewBindings.findChildViewById. */
    @JvmStatic
    fun findChild(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
