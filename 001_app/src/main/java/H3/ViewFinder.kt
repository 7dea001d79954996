package H3

import android.view.View
import androidx.viewbinding.ViewBindings

/** ViewBindings' child lookup, as the hand-bound screens name it. */
object ViewFinder {
    @JvmStatic
    fun <T : View> findChildView(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)
}
